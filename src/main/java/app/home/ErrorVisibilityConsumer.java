/*
 * On any error from a stream, swaps two views: the hidden one becomes gone and the shown one
 * becomes visible. The error itself is not inspected.
 */
package app.home;

import android.view.View;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class ErrorVisibilityConsumer implements Consumer<Throwable> {
    public final MoreController controller;
    public final View shownView;
    public final View hiddenView;

    public ErrorVisibilityConsumer(MoreController moreController, View shownView, View hiddenView) {
        this.controller = moreController;
        this.shownView = shownView;
        this.hiddenView = hiddenView;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Throwable error) {
        MoreController moreController = this.controller;
        // A null controller throws here, before either view changes.
        Objects.requireNonNull(moreController);
        this.hiddenView.setVisibility(View.GONE);
        this.shownView.setVisibility(View.VISIBLE);
    }
}
