/*
 * Click listener that turns any click into a back press on the controller's menu router by calling
 * handleBack on that router.
 */
package app.account.details;

import android.view.View;

public final class MenuClickListener implements View.OnClickListener {
    public final AccountsController activity;

    @Override
    public final void onClick(View view) {
        com.bluelinelabs.conductor.Router dialogRouter = this.activity.menuRouter;
        dialogRouter.handleBack();
    }

    public MenuClickListener(AccountsController accountsController) {
        this.activity = accountsController;
    }
}
