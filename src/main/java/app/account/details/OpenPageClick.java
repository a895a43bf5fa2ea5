/*
 * Opens the billing info screen on the dialog router with request code 2000, building the billing
 * info from the fragment's productsById for its service. Does nothing while the fragment has no
 * subscription.
 */
package app.account.details;

import android.view.View;

import app.registration2.BillingFieldUtils;

public final class OpenPageClick implements View.OnClickListener {
    public final AccountDetailsFragment fragment;

    public OpenPageClick(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        if (accountDetailsFragment.subscription != null) {
            accountDetailsFragment.getPageController().showBillingInfo(accountDetailsFragment.getDialogRouter(), BillingFieldUtils.createBillingInfo(accountDetailsFragment.productsById), accountDetailsFragment.service, 2000);
        }
    }
}
