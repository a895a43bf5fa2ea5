/*
 * Click handler that closes the change-password view's dialog. It ignores the clicked view, so any
 * view wired to it acts as a close button.
 */
package app.account.password.listeners;

import android.view.View;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public final class CloseClickListener implements android.view.View.OnClickListener {
    public final ChangePasswordView view;

    public CloseClickListener(ChangePasswordView changePasswordView) {
        this.view = changePasswordView;
    }

    @Override
    public final void onClick(View view) {
        this.view.dialog.close();
    }
}
