/*
 * Error handler for the password-recovery request: it hides the progress dialog, clears the
 * recovery-loading state, and shows an alert that uses the throwable's own message as its text,
 * with an OK button that only dismisses it.
 */
package app.auth.authorization;

import android.app.Activity;

import com.evsanor.stlouis.android.hc.R;

import io.reactivex.functions.Consumer;

public final class LoginErrorConsumer<T> implements Consumer {

    public final AuthorizationFragment fragment;

    public LoginErrorConsumer(AuthorizationFragment authorizationFragment) {
        this.fragment = authorizationFragment;
    }

    @Override
    public void accept(Object o) {
        // It is subscribed as the error callback of the recovery request, so the value it gets is
        // the Throwable that failed the request.
        Throwable th = (Throwable) o;
        this.fragment.hideProgressDialog();
        this.fragment.setRecoveryLoading(false);
        Activity activity = this.fragment.getActivity();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.error_dialog_title);
        String message = th.getMessage();
        builder.setMessage(message);
        Activity activity1 = this.fragment.getActivity();
        builder.setPositiveButton(activity1.getString(R.string.btn_ok), DismissClickListener.INSTANCE);
        builder.show();
    }
}
