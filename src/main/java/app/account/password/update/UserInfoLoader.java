/*
 * Loads a service's user info for a UserInfoView and caches it. load either fetches from the
 * network with progress shown or re-emits the cached value. Both paths deliver on the main thread
 * through one observer, which passes success to UserInfoConsumer and errors to
 * NetworkErrorConsumer. The observer is added to disposables, so detachView can drop it.
 */
package app.account.password.update;

import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.account.password.update.view.UserInfoView;
import app.features.NewsApi;
import app.reader.ui.tasks.BaseTask;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public class UserInfoLoader extends BaseTask {
	public        Service      service;
	public        UserInfoView view;
	/**
	 * Null until the first successful load, unless the three-argument constructor supplies it.
	 */
	public UserInfo userInfo;

	public UserInfoLoader(Service service, UserInfoView view) {
		this.service = service;
		this.view = view;
	}

	public void showError(Throwable error) {
		Toast.makeText(view.getContext(), error.getMessage(),
				Toast.LENGTH_LONG).show();
	}

	public void load(boolean alwaysFetch) {
		ConsumerSingleObserver<UserInfo> observer = new ConsumerSingleObserver<UserInfo>(new UserInfoConsumer(this), new NetworkErrorConsumer(this));
		// Fetches when nothing is cached or the caller forces it. Otherwise the cached object is
		// re-emitted without showing progress.
		if (userInfo == null || alwaysFetch) {
			view.showProgress();
			Single<UserInfo> single = NewsApi.getUserInfo(service)
					.observeOn(AndroidSchedulers.mainThread());
			single.subscribe(observer);
		} else {
			Single<UserInfo> single = Single.just(userInfo)
					.observeOn(AndroidSchedulers.mainThread());
			single.subscribe(observer);
		}
		disposables.add(observer);
	}

	/** Drops the loads in flight when the view goes away; a later load starts afresh. */
	public void detachView() {
		disposables.clear();
	}

	public UserInfoLoader(Service service, UserInfoView view, UserInfo userInfo) {
		this.service = service;
		this.view = view;
		this.userInfo = userInfo;
	}
}
