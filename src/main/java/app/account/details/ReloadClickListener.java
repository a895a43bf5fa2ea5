/*
 * Click handler for reloading. It shows the screen's progress first, then runs a
 * RefreshServiceTask on the shared AsyncTask thread pool, so the work runs off the main thread and
 * can run alongside other tasks.
 */
package app.account.details;

import android.os.AsyncTask;
import android.view.View;

public final class ReloadClickListener implements android.view.View.OnClickListener {
    public final AccountDetailsFragment screen;

    public ReloadClickListener(AccountDetailsFragment accountDetailsFragment) {
        this.screen = accountDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        AccountDetailsFragment accountDetailsFragment = this.screen;
        accountDetailsFragment.showProgress();
        new RefreshServiceTask(accountDetailsFragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
