/*
 * Runs the change-password request for a service and reports the result to a CompletableView. When
 * an email is given, it updates the email first and only then changes the password; otherwise it
 * changes the password alone. Results arrive on the main thread through ContextErrorTransformer.
 * Success marks the task completed and notifies the view, and failure shows a toast. The
 * subscription is held in the inherited disposables.
 */
package app.account.password.update;

import android.text.TextUtils;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.JsonException;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.evsanor.stlouis.android.hc.R;

import java.text.SimpleDateFormat;

import app.account.password.update.view.CompletableView;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.progress.dialog.ContextErrorTransformer;
import app.reader.ui.tasks.BaseTask;
import app.util.format.DateFormats;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class PasswordChangeTask extends BaseTask {
    public Service service;
    public CompletableView view;
    /**
     * Becomes true only in the success callback and is not reset in this class.
     */
    public boolean completed;
	public UserInfo userInfo;

	public PasswordChangeTask(CompletableView view, Service service, UserInfo pendingUserInfo) {
        this.service = service;
        this.view = view;
        this.userInfo = pendingUserInfo;
    }

    public void changePassword(String oldPassword, String newPassword, String email) {
        SimpleDateFormat dateFormat = DateFormats.DEFAULT_FORMAT;
        final Completable completable;
        // andThen subscribes to changePassword only after updateEmail completes, so a failed email
        // update stops the chain before the password request.
        if (!TextUtils.isEmpty(email)) {
            UserInfo info = new UserInfo();
            info.email = email;
	        completable = NewsApi.updateEmail(service, info).andThen(NewsApi.changePassword(service, oldPassword, newPassword));
        } else if (userInfo != null && TextUtils.isEmpty(userInfo.phone)) {
	        completable = NewsApi.changePassword(service, oldPassword, newPassword);
        } else {
	        completable = NewsApi.changePassword(service, oldPassword, newPassword);
        }
        disposables.add(completable
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ContextErrorTransformer<>(view.getContext()))
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        completed = true;
                        view.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
						// A JsonException shows its own message; any other error gets the generic
						// network-error text in a long toast.
						String message = ServiceLocator.getInstance().context.getString(R.string.error_network_error);
						if (error instanceof JsonException) {
							message = error.getMessage();
                        }
                        Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }));
    }
}
