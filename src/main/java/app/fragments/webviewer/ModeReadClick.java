/*
 * Selects payment mode 1 and goes straight to purchase completion. The mode is set before the
 * call, so the completion sees it.
 */
package app.fragments.webviewer;

import android.view.View;

public final class ModeReadClick implements View.OnClickListener {
    public final PaymentOptionsFragment presenter;

    public ModeReadClick(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        PaymentOptionsFragment paymentOptionsFragment = this.presenter;
        paymentOptionsFragment.paymentMode = 1;
        paymentOptionsFragment.handlePurchaseComplete();
    }
}
