/*
 * Returns the registrar's default device registration: a cached activated Service, or a new one
 * for the account's service name.
 */
package app.service.registration;

import java.util.concurrent.Callable;

public final class RegisterServiceCallable implements Callable {
	public final LoginPresenter presenter;

	public RegisterServiceCallable(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final Object call() throws Exception {
		return this.presenter.registrar.registerDefaultService();
	}
}
