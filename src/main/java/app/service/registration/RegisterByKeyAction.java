/*
 * Registers the presenter's login user on the account's service name with a ticket key through the
 * registrar; the returned Service is dropped and no exception is caught here.
 */
package app.service.registration;

public final class RegisterByKeyAction implements io.reactivex.functions.Action {
	public final LoginPresenter presenter;
	public final String ticketKey;
	public final String clientName;

	public RegisterByKeyAction(LoginPresenter presenter, String ticketKey, String clientName) {
		this.presenter = presenter;
		this.ticketKey = ticketKey;
		this.clientName = clientName;
	}

	@Override
	public final void run() throws Exception {
		LoginPresenter presenter = this.presenter;
		presenter.registrar.registerWithKey(presenter.loginUserName, presenter.account.getServiceName(), this.ticketKey, this.clientName);
	}
}
