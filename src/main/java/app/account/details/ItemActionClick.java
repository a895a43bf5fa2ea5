/*
 * Click handler tied to one product row that asks the details fragment to show the cancel dialog
 * for that product. The product is fixed when the listener is created.
 */
package app.account.details;

import android.view.View;

import app.user.bundle.UserBundle;

public final class ItemActionClick implements View.OnClickListener {
    public final AccountDetailsFragment fragment;
    public final UserBundle product;

    public ItemActionClick(AccountDetailsFragment fragment, UserBundle product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showCancelProductDialog(this.product);
    }
}
