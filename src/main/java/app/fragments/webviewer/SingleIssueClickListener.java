package app.fragments.webviewer;

import android.view.View;

/**
 * Buys the single issue: mode 1, and once the service is active, the confirmation dialog.
 */
public final class SingleIssueClickListener implements View.OnClickListener {
    public final PaymentOptionsFragment presenter;

    public SingleIssueClickListener(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        PaymentOptionsFragment paymentOptionsFragment = this.presenter;
        paymentOptionsFragment.paymentMode = 1;
        if (paymentOptionsFragment.launchServiceCreation()) {
            paymentOptionsFragment.openSubscriptionDialog();
        }
    }
}
