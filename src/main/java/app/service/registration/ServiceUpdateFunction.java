/*
 * Returns the same registration result after marking the cached service it names: that service
 * gets the presenter's login name and is flagged as just logged in, and the result's notFound is
 * cleared. If no service has that name, the result passes through unchanged.
 */
package app.service.registration;

import com.evsanor.pressreader.android.core.Service;

import app.account.rpc.SimpleResult;

import io.reactivex.functions.Function;

public final class ServiceUpdateFunction implements Function {
	public final LoginPresenter presenter;

	public ServiceUpdateFunction(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final Object apply(Object obj) {
		LoginPresenter presenter = this.presenter;
		SimpleResult result = (SimpleResult) obj;
		Service service = presenter.serviceManager.getService(result.serviceName);
		if (service != null) {
			service.setLoginUserName(presenter.loginUserName);
			service.justLoggedIn = true;
			result.notFound = false;
		}
		return result;
	}
}
