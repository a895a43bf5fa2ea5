/*
 * RxJava consumer that ignores the value it receives and shows the generic user-authorization
 * error alert through the fragment's dialog factory.
 */
package app.auth.authorization;

import android.app.Activity;

import com.evsanor.stlouis.android.hc.R;

import io.reactivex.functions.Consumer;

public final class ErrorDialogConsumer implements Consumer {

    public final AuthorizationFragment fragment;

    public ErrorDialogConsumer(AuthorizationFragment authorizationFragment) {
        this.fragment = authorizationFragment;
    }

    @Override
    public void accept(Object o) {
        Activity activity = this.fragment.getActivity();
        // The alert is skipped when the fragment has no activity or its activity is finishing, so
        // nothing is shown on a screen that is going away.
        if (activity != null) {
            if (!activity.isFinishing()) {
                this.fragment.dialogFactory.createAlert(activity, activity.getString(R.string.error_dialog_title), activity.getString(R.string.error_user_authorization)).show();
            }
        }
    }
}
