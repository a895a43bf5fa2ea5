/*
 * Dismisses a cancelled dialog and passes the cancel to the presenter's callback; nothing is
 * retried here.
 */
package app.service.registration;

import android.content.DialogInterface;

public final class RetryOnCancelListener implements DialogInterface.OnCancelListener {
	public final LoginPresenter presenter;

	public RetryOnCancelListener(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		this.presenter.callback.onCancel();
	}
}
