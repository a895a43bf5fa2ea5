/*
 * Click handler that reports the screen's current service to its parent controller. It acts only
 * when a service is set and the parent implements the screen's Host interface; otherwise the click
 * does nothing.
 */
package app.account.details;

import android.view.View;

import com.bluelinelabs.conductor.Controller;

public final class ParentClickListener implements android.view.View.OnClickListener {
    public final AccountDetailsFragment screen;

    public ParentClickListener(AccountDetailsFragment accountDetailsFragment) {
        this.screen = accountDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        AccountDetailsFragment accountDetailsFragment = this.screen;
        if (accountDetailsFragment.service != null) {
            Controller parentController = accountDetailsFragment.getParentController();
            if (parentController instanceof AccountDetailsFragment.Host) {
                ((AccountDetailsFragment.Host) parentController).onServiceUpdated(accountDetailsFragment.service);
            }
        }
    }
}
