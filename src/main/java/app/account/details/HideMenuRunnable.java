/*
 * Runnable that, unless the controller's activity is finishing, asks the controller's main
 * fragment to refresh its accounts with a false flag, and skips a null fragment.
 */
package app.account.details;

public final class HideMenuRunnable implements Runnable {
    public final AccountsController activity;

    @Override
    public final void run() {
        if (!this.activity.isFinishing()) {
            AccountsFragment mainController = this.activity.mainController;
            if (mainController != null) {
                mainController.refreshAccounts(false);
            }
        }
    }

    public HideMenuRunnable(AccountsController accountsController) {
        this.activity = accountsController;
    }
}
