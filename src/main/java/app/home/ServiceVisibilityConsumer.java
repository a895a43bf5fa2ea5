/*
 * When the service list arrives, hides one view and shows another. The list passed in is not read,
 * so any emission produces the same swap.
 */
package app.home;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class ServiceVisibilityConsumer implements Consumer<Object> {
    public final MoreController controller;
    public final View shownView;
    public final View hiddenView;

    public ServiceVisibilityConsumer(MoreController moreController, View shownView, View hiddenView) {
        this.controller = moreController;
        this.shownView = shownView;
        this.hiddenView = hiddenView;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object services) {
        MoreController moreController = this.controller;
        // A null controller throws here, before either view changes.
        Objects.requireNonNull(moreController);
        this.hiddenView.setVisibility(View.GONE);
        this.shownView.setVisibility(View.VISIBLE);
    }
}
