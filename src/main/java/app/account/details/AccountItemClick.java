/*
 * Handles a click on a row of the accounts list. For an enabled entry it first marks that row
 * selected in the owning fragment, then passes the click on to the entry's own listener. Clicks on
 * disabled entries are ignored.
 */
package app.account.details;

import android.view.View;

import java.util.Objects;

public final class AccountItemClick implements View.OnClickListener {
    public final AccountsFragment.AccountsAdapter adapter;
    public final AccountsFragment.AccountEntry entry;
    public final int position;

    public AccountItemClick(AccountsFragment.AccountsAdapter adapter, AccountsFragment.AccountEntry entry, int position) {
        this.adapter = adapter;
        this.entry = entry;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AccountsFragment.AccountsAdapter accountsAdapter = this.adapter;
        AccountsFragment.AccountEntry accountEntry = this.entry;
        int i = this.position;
        Objects.requireNonNull(accountsAdapter);
        if (accountEntry.enabled) {
            AccountsFragment fragment = accountsAdapter.fragment;
            // position is the index captured when getView bound this row, so it must still match
            // fragment.items. refreshAccounts rebuilds that list and notifies the adapter, which
            // rebinds every row with new listeners.
            fragment.selectItem(fragment.items, i);
            accountEntry.clickListener.onClick(view);
        }
    }
}
