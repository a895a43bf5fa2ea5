package app.service.registration;

import android.content.DialogInterface;

/**
 * Retry after a connection error: signs in again with the same credential (the provider's ticket
 * key) and client name; the user name is the service's, kept by the presenter.
 */
public final class RetryAuthClickListener implements DialogInterface.OnClickListener {
	public final LoginPresenter presenter;
	public final String password;
	public final String clientName;

	public RetryAuthClickListener(LoginPresenter presenter, String userName, String password, String clientName) {
		this.presenter = presenter;
		this.password = password;
		this.clientName = clientName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		presenter.login(password, clientName);
	}
}
