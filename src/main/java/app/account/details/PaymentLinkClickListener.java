/*
 * Click handler that forwards any click to the screen's presenter to open the payment link. The
 * clicked view is ignored.
 */
package app.account.details;

import android.view.View;

public final class PaymentLinkClickListener implements android.view.View.OnClickListener {
    public final AccountDetailsFragment screen;

    public PaymentLinkClickListener(AccountDetailsFragment accountDetailsFragment) {
        this.screen = accountDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.screen.presenter.openPaymentLink();
    }
}
