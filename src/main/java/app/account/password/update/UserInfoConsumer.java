/*
 * Success callback for a user info load. It caches the result on the loader, hides progress, and
 * hands the view a new UserInfo built from the cached one rather than the cached instance itself.
 */
package app.account.password.update;

import com.evsanor.pressreader.android.view.model.UserInfo;

import io.reactivex.functions.Consumer;

public final class UserInfoConsumer implements Consumer {
	public final UserInfoLoader presenter;

	@Override
	public final void accept(Object value) {
		UserInfoLoader presenter = this.presenter;
		UserInfo userInfo = presenter.userInfo = (UserInfo) value;
		presenter.view.hideProgress();
		presenter.view.onUserInfoLoaded(new UserInfo(userInfo));
	}

	public UserInfoConsumer(UserInfoLoader presenter) {
		this.presenter = presenter;
	}
}
