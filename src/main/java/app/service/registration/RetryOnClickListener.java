/*
 * A button click dismisses the dialog and calls the presenter callback's onCancel, the same as
 * cancelling; no login is repeated here.
 */
package app.service.registration;

import android.content.DialogInterface;

public final class RetryOnClickListener implements DialogInterface.OnClickListener {
	public final LoginPresenter presenter;

	public RetryOnClickListener(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.presenter.callback.onCancel();
	}
}
