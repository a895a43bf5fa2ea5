/*
 * Handles a failed login by printing the error, hiding progress and choosing a message: the
 * connection message for an IOException and the authorization message for any other error. In
 * silent mode the login is cancelled with no dialog. Otherwise a connection failure shows a retry
 * dialog, and every other failure shows the presenter's error dialog.
 */
package app.service.registration;


import com.evsanor.pressreader.android.core.auth.AuthorizationException;
import com.evsanor.stlouis.android.hc.R;

import java.io.IOException;

public final class AuthErrorHandler implements io.reactivex.functions.Consumer {
    public final LoginPresenter presenter;
    /**
     * The credentials and client name are kept only so the retry listener can repeat the same
     * login.
     */
    public final String userName;
    public final String password;
    public final String clientName;

    public AuthErrorHandler(LoginPresenter presenter, String userName, String password, String clientName) {
        this.presenter = presenter;
        this.userName = userName;
        this.password = password;
        this.clientName = clientName;
    }

    @Override
    public final void accept(final Object obj) {
        LoginPresenter presenter = this.presenter;
        Throwable error = (Throwable) obj;
        error.printStackTrace();
        presenter.hideProgress();
        boolean isConnectionError = error instanceof IOException;
        String message;
        if (isConnectionError) {
            message = presenter.context.getString(R.string.error_connection);
        } else {
            message = presenter.context.getString(R.string.error_user_authorization);
        }
        if (presenter.silentMode) {
            new AuthorizationException(message, error);
            presenter.cancelLogin();
        } else if (isConnectionError) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(presenter.context);
            builder.setMessage(message);
            // Not cancelable, so the dialog closes only through its Retry or Cancel button.
            builder.setCancelable(false);
            builder.setPositiveButton(presenter.context.getString(R.string.btn_retry), new RetryAuthClickListener(presenter, this.userName, this.password, this.clientName));
            builder.setNegativeButton(presenter.context.getString(R.string.btn_cancel), new CancelOnClickListener(presenter));
            builder.show();
        } else {
            presenter.createErrorDialog(message, R.string.error_dialog_title).show();
        }
    }
}
