package unnamed;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.publications.home.HomeController;
import app.hub.load.HubViewModelContract;

/**
 * Click handler on the home screen: kind 0 opens the hub through the view model, and kind 1 pops
 * the current controller of the router.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ViewClickHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((HomeController) this.owner).getRouter().popCurrentController();
            } else {
                throw null;
            }
        } else {
            HubViewModelContract hubViewModelContract = ((HomeController) this.owner).model;
            if (hubViewModelContract != null) {
                hubViewModelContract.onOpen();
            } else {
                // Throws when the view model is not set yet.
                Intrinsics.throwUninitializedPropertyAccessException("model");
                throw null;
            }
        }
    }
}
