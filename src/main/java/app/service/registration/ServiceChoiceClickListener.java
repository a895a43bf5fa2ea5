/*
 * Lets the user pick one service from a list dialog, then registers the login's credentials with
 * the chosen service name.
 */
package app.service.registration;

import android.content.DialogInterface;

import app.core.dialogs.Holder;

public final class ServiceChoiceClickListener implements DialogInterface.OnClickListener {
	public final Holder flag;
	/**
	 * Must be a ServiceChoiceRequest, or the cast in onClick fails.
	 */
	public final LoginPresenter.ServiceChoice choiceData;

	public ServiceChoiceClickListener(Holder flag, LoginPresenter.ServiceChoice choiceData) {
		this.flag = flag;
		this.choiceData = choiceData;
	}

	/**
	 * which indexes serviceNames, so the dialog's items must be listed in the same order; a
	 * negative button constant is not a valid index.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Holder flag = this.flag;
		LoginPresenter.ServiceChoice choiceData = this.choiceData;
		// reacts to the first choice only
		if (!(Boolean) flag.value) {
			flag.value = Boolean.TRUE;
			dialog.dismiss();
			ServiceChoiceRequest request = (ServiceChoiceRequest) choiceData;
			LoginPresenter presenter = request.presenter;
			presenter.registerService(request.userName, request.password, request.clientName, request.serviceNames.get(which));
		}
	}
}
