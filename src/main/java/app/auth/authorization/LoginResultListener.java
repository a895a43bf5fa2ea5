/*
 * Cancel callback for the login presenter. It ends the authorization fragment by calling
 * finishWithResult with code 0 and false.
 */
package app.auth.authorization;

import app.core.dialogs.SessionController;

public final class LoginResultListener implements SessionController.OnCancelListener {
	public final AuthorizationFragment controller;

	public LoginResultListener(AuthorizationFragment controller) {this.controller = controller;}

	@Override
	public final void onCancel() {
		controller.finishWithResult(0, false);
	}
}
