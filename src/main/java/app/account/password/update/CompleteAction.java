/*
 * Completion action that hides the view's progress and then tells the view the operation is
 * complete.
 */
package app.account.password.update;

import io.reactivex.functions.Action;

public class CompleteAction implements Action {
	public final UserInfoLoader presenter;

	public CompleteAction(UserInfoLoader presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() throws Exception {
		presenter.view.hideProgress();
		presenter.view.onComplete();
	}
}
