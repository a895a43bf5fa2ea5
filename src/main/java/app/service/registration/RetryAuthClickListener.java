package app.service.registration;

import android.content.DialogInterface;

/**
 * Retry after a connection error: signs in again with the same credentials and client name, the user
 * name and password of a password sign-in, else the provider's ticket key (its user name is the
 * presenter's own server address).
 */
public final class RetryAuthClickListener implements DialogInterface.OnClickListener {
	public final LoginPresenter presenter;
	public final String userName;
	public final String password;
	public final String clientName;

	public RetryAuthClickListener(LoginPresenter presenter, String userName, String password, String clientName) {
		this.presenter = presenter;
		this.userName = userName;
		this.password = password;
		this.clientName = clientName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (userName != null && !userName.equals(presenter.loginUserName)) {
			presenter.login(userName, password, clientName);
		} else {
			presenter.login(password, clientName);
		}
	}
}
