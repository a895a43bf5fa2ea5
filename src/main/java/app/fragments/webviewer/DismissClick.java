/*
 * Dismiss handler that finishes the payment confirmation screen with result code -1 and no data.
 */
package app.fragments.webviewer;

import android.view.View;

public final class DismissClick implements View.OnClickListener {
    public final PaymentConfirmationFragment dialog;

    public DismissClick(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.dialog = paymentConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.finish(-1, null);
    }
}
