/*
 * Action run when a product cancellation completes: it removes that product from the fragment's
 * products and redraws the fragment's content.
 */
package app.account.details;

import app.user.bundle.UserBundle;

public final class RemoveItemTask implements io.reactivex.functions.Action {
    public final AccountDetailsFragment fragment;
    public final UserBundle product;

    public RemoveItemTask(AccountDetailsFragment fragment, UserBundle product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public final void run() {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        UserBundle userBundle = this.product;
        accountDetailsFragment.products.remove(userBundle);
        accountDetailsFragment.refreshContent();
    }
}
