/*
 * Called when the login session completes; reports registration as unsuccessful and skipped, so
 * CreateAccountController finishes with RESULT_CANCELED or closes the screen.
 */
package app.registration;

import app.core.dialogs.SessionController;

/**
 * Listener for service login complete
 */
public final class LoginCompleteListener implements SessionController.Listener {

    public final ConnectAccountAction controller;

    public LoginCompleteListener(ConnectAccountAction controller) {
        this.controller = controller;
    }

    @Override
    public final void onComplete() {
        controller.controller.completeRegistration(false, true);
    }
}
