/*
 * Closes a dialog with cancel(), which also runs any cancel listener the dialog has, then cancels
 * the presenter's login.
 */
package app.service.registration;

import android.content.DialogInterface;

public final class CancelOnClickListener implements DialogInterface.OnClickListener {
	public final LoginPresenter presenter;

	public CancelOnClickListener(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.presenter.cancelLogin();
	}
}
