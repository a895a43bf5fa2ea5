/*
 * Click handler that forwards any click to the screen's presenter to show payment. The clicked
 * view is not used.
 */
package app.account.details;

import android.view.View;

public final class ShowPaymentClickListener implements android.view.View.OnClickListener {
    public final AccountDetailsFragment screen;

    public ShowPaymentClickListener(AccountDetailsFragment accountDetailsFragment) {
        this.screen = accountDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.screen.presenter.showPayment();
    }
}
