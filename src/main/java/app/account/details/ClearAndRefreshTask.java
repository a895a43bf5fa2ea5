/*
 * Action run when a stream completes: it clears the fragment's cached social accounts, then asks
 * the fragment to reload its account data.
 */
package app.account.details;

public final class ClearAndRefreshTask implements io.reactivex.functions.Action {
    public final AccountDetailsFragment fragment;

    public ClearAndRefreshTask(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        accountDetailsFragment.socialAccounts = null;
        accountDetailsFragment.loadAccountData();
    }
}
