/*
 * Purchase callback for the payment options screen that, on success, logs the product, then
 * completes and closes the flow.
 */
package app.fragments.webviewer;

import app.core.dialogs.OrderHelper.ResultCallback;
import app.logging.AppLog;

import java.util.Objects;

public final class PurchaseResultHandler implements ResultCallback {
    public final PaymentOptionsFragment fragment;

    public PurchaseResultHandler(PaymentOptionsFragment paymentOptionsFragment) {
        this.fragment = paymentOptionsFragment;
    }

    @Override
    public final void onResult(boolean z) {
        PaymentOptionsFragment paymentOptionsFragment = this.fragment;
        // Throws NullPointerException at once if the handler was built without a fragment.
        Objects.requireNonNull(paymentOptionsFragment);
        // A false result does nothing, so the screen stays open.
        if (z) {
            Object[] args = new Object[0];
            StringBuilder message = new StringBuilder("item purchased: ");
            message.append(paymentOptionsFragment.issuesResponse.getProductId());
            message.append(" ");
            message.append(paymentOptionsFragment.issuesResponse.getProductName());
            AppLog.debug("Payment", message.toString(), args);
            // Purchase completion runs before finish, so it happens while the fragment is still
            // active.
            paymentOptionsFragment.handlePurchaseComplete();
            paymentOptionsFragment.finish(-1, null);
        }
    }
}
