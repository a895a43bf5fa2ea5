/*
 * Handles a failed purchase stream. It hides the progress dialog, shows the generic purchase
 * error, and then calls the callback with a null result and the throwable as its second argument.
 */
package app.core.dialogs;

import kotlin.jvm.functions.Function2;

public final class BundlePurchaseErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public final BundlePurchaseController controller;
    public final Function2 callback;

    public BundlePurchaseErrorConsumer(BundlePurchaseController controller,
            Function2 callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override public void accept(Object o) {
        Throwable t = (Throwable) o;
        controller.viewController.hideProgressDialog();

        BundlePurchaseController.showPurchaseError(controller, null);

        callback.invoke(null, t);
    }
}
