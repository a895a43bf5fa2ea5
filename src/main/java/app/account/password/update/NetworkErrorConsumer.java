/*
 * Error callback for a user info load. Whatever the error, it prints the stack trace, hides
 * progress and shows a long generic network-error toast. Because the Consumer type is raw, the
 * value is cast to Throwable.
 */
package app.account.password.update;

import android.widget.Toast;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;
import io.reactivex.functions.Consumer;

public final class NetworkErrorConsumer implements Consumer {
	public final UserInfoLoader presenter;

	@Override
	public final void accept(Object value) {
		UserInfoLoader presenter = this.presenter;
		Throwable error = (Throwable) value;
		error.printStackTrace();
		presenter.view.hideProgress();
		Toast.makeText(presenter.view.getContext(), ServiceLocator.getInstance().context.getString(R.string.error_network_error), Toast.LENGTH_LONG).show();
	}

	public NetworkErrorConsumer(UserInfoLoader presenter) {
		this.presenter = presenter;
	}
}
