/*
 * Maps a Boolean stream onto the order controller's progress dialog: true shows it with a null
 * argument and false hides it.
 */
package app.home;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressDialogConsumer implements Consumer<Boolean> {
    public final OrderController controller;

    public ProgressDialogConsumer(OrderController orderController) {
        this.controller = orderController;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Boolean bool) {
        // A null emission throws here, so neither branch runs.
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            this.controller.showProgressDialog(null);
        } else {
            this.controller.hideProgressDialog();
        }
    }
}
