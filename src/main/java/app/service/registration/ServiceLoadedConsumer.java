/*
 * Stores a loaded Service on the presenter and hides progress; the login is completed only for a
 * registered user, and any other service just stays stored.
 */
package app.service.registration;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceLoadedConsumer implements io.reactivex.functions.Consumer {
	public final LoginPresenter presenter;

	public ServiceLoadedConsumer(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(Object obj) {
		LoginPresenter presenter = this.presenter;
		Service service = (Service) obj;
		presenter.service = service;
		presenter.hideProgress();
		if (service.isRegisteredUser()) {
			presenter.completeLogin(true, service);
		}
	}
}
