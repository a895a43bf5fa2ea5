package app.fragments.webviewer;

import android.app.Activity;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;

/**
 * Shows a failed request's message in an alert over the activity, unless it is closing.
 */
public final class ActivityErrorObserver implements io.reactivex.functions.Consumer<Throwable> {
    public final Activity activity;

    public ActivityErrorObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) {
        if (!activity.isFinishing()) {
            ServiceLocator.getInstance().getDialogFactory()
                    .createAlert(activity, activity.getString(R.string.error_dialog_title), error.getMessage()).show();
        }
    }
}
