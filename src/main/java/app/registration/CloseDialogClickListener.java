package app.registration;

import android.content.DialogInterface;

/**
 * Listener for the OK button of the account created dialog.
 */
public final class CloseDialogClickListener implements DialogInterface.OnClickListener {

    public final CreateAccountController controller;

    public CloseDialogClickListener(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Finishes the screen with a successful result before navigating to the configured landing
        // tab.
        controller.openLandingScreen();
    }
}
