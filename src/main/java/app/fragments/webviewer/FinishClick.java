/*
 * Click handler that finishes the payment confirmation screen through the no-argument finish,
 * unlike the dismiss handler's explicit -1.
 */
package app.fragments.webviewer;

import android.view.View;

public final class FinishClick implements View.OnClickListener {
    public final PaymentConfirmationFragment dialog;

    public FinishClick(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.dialog = paymentConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.finish();
    }
}
