/*
 * Rx action that calls the owner's orderWithPlay with no purchase.
 */
package app.fragments.webviewer;

import io.reactivex.functions.Action;

public final class PurchaseResetRunnable implements Action {
    public final PaymentOptionsFragment owner;

    @Override
    public final void run() {
        this.owner.orderWithPlay(null);
    }

    public PurchaseResetRunnable(PaymentOptionsFragment owner) {
        this.owner = owner;
    }
}
