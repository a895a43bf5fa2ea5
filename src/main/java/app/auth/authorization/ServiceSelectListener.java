/*
 * Handles the presenter's service result. On success, the service is recorded in the fragment's
 * account store under the key "email".
 */
package app.auth.authorization;

import com.evsanor.pressreader.android.core.Service;

import app.service.registration.LoginPresenter;

public final class ServiceSelectListener implements LoginPresenter.ServiceCallback {
	public final AuthorizationFragment controller;

	public ServiceSelectListener(AuthorizationFragment controller) {this.controller = controller;}

	@Override
	public final void onServiceSelected(final boolean success, final Service service) {
		if (success) {
			controller.accountStore.onServiceStarted("email", service);
		}
		// The fragment is closed with result -1 whether or not the service step succeeded.
		controller.finishWithResult(-1, false);
	}
}
