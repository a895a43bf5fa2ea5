/*
 * Back click handler that passes the request to the parent controller's onBackRequested. The
 * parent must implement AccountsHost, or the cast throws.
 */
package app.account.details;

import android.view.View;

public final class ParentBackClick implements View.OnClickListener {
    public final AccountDetailsFragment fragment;

    public ParentBackClick(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((AccountsFragment.AccountsHost) this.fragment.getParentController()).onBackRequested();
    }
}
