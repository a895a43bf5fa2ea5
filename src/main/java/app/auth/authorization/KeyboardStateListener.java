/*
 * Maps LoginPresenter loading events onto AuthorizationFragment.setLoadingState: true when loading
 * starts and false when it finishes. The submit listener attaches a new instance to each
 * presenter.
 */
package app.auth.authorization;

import app.service.registration.LoginPresenter;

public final class KeyboardStateListener implements LoginPresenter.LoadingCallback {
	public final AuthorizationFragment controller;

	public KeyboardStateListener(AuthorizationFragment controller) {this.controller = controller;}

	@Override
	public void onLoadingStarted() {
		AuthorizationFragment.setLoadingState(controller, true);
	}

	@Override
	public void onLoadingFinished() {
		AuthorizationFragment.setLoadingState(controller, false);
	}
}
