/*
 * Handles cancellation of the account-created dialog shown by AccountCreatedRunnable: it dismisses
 * the dialog, then continues through openLandingScreen, the same as pressing OK.
 */
package app.registration;

import android.content.DialogInterface;

public final class AccountCreatedCancelListener implements DialogInterface.OnCancelListener {

    public final CreateAccountController controller;

    public AccountCreatedCancelListener(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        controller.openLandingScreen();
    }
}
