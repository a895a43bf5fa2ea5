/*
 * Click handler that asks the home controller's hub view model to reload. If the model field was
 * never assigned, it throws Kotlin's uninitialized-property exception rather than a
 * NullPointerException.
 */
package app.publications.home;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.hub.load.HubViewModelContract;

public final class ModelClickListener implements View.OnClickListener {
    public final HomeController owner;

    public ModelClickListener(HomeController homeController) {
        this.owner = homeController;
    }

    public final void onClick(View view) {
        HubViewModelContract hubViewModelContract = this.owner.model;
        if (hubViewModelContract != null) {
            hubViewModelContract.reload();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
    }
}
