/*
 * Error callback that hides the view's progress, then calls the loader's showError, which
 * subclasses such as EmailErrorDialog override.
 */
package app.account.password.update;

import io.reactivex.functions.Consumer;

public class ErrorAction implements Consumer<Throwable> {
	public final UserInfoLoader presenter;

	public ErrorAction(UserInfoLoader presenter) {
		this.presenter = presenter;
	}

	@Override
	public void accept(Throwable error) throws Exception {
		presenter.view.hideProgress();
		presenter.showError(error);
	}
}
