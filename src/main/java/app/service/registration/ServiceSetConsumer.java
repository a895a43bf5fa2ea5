/*
 * Stores the emitted Service on the presenter before reporting it ready, so the presenter's
 * service is already set when onServiceReady(true) runs.
 */
package app.service.registration;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceSetConsumer implements io.reactivex.functions.Consumer {
	public final LoginPresenter presenter;

	public ServiceSetConsumer(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(Object obj) {
		this.presenter.service = (Service) obj;
		this.presenter.onServiceReady(true);
	}
}
