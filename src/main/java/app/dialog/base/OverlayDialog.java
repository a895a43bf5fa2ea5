/*
 * Shows a translucent overlay dialog that lists messages supplied by a subclass, and records each
 * message as seen when the dialog is dismissed. update gathers items through collectItems and
 * binds them through fillContent, then shows, keeps or dismisses the dialog. The messages list is
 * shared with the dismiss listener, so the keys marked as seen are the ones the list holds at
 * dismiss time.
 */
package app.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import app.torsatra.ConditionCheck;
import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.features.NewsApi;

public abstract class OverlayDialog {
    public Dialog dialog;
    public final Activity activity;
    public View contentView;
    public final List<String> messages = new ArrayList<>();
    /**
     * Reruns update(0), which shows the dialog if messages remain and it is hidden, or dismisses
     * it if none remain.
     */
    public final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            update(0);
        }
    };

    public OverlayDialog(Activity activity, View contentView){
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.contentView = contentView;
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOwnerActivity(activity);
        // The fullscreen theme sets FLAG_FULLSCREEN; clearing it keeps the status bar visible.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A tap on the content dismisses the dialog, as back presses and outside touches do, and
        // each of these dismissals runs the listener set in update.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public boolean canShow() {
        if (activity.isFinishing()) {
            return false;
        }
        if (activity instanceof ConditionCheck) {
            return ((ConditionCheck) activity).check();
        }
        return true;
    }

    public abstract void collectItems(List<String> result);
    public abstract void fillContent(View contentView, List<String> messages);

    public void update(long duration) {
        NewsApi.getMainHandler().removeCallbacks(dismissRunnable);
        if (activity.isFinishing()) {
            return;
        }
        messages.clear();
        collectItems(messages);
        if (!messages.isEmpty()) {
            fillContent(contentView, messages);
            contentView.requestLayout();
        }

        // The listener is removed first, so a dismissal forced here marks no messages as seen.
        if(!canShow()) {
            dialog.setOnDismissListener(null);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserSettings userSettings = ServiceLocator.getInstance().getUserSettings();
                List<String> shownMessages = messages;
                if (shownMessages != null) {
                    for (String message : shownMessages) {
                        userSettings.messagePreferences.edit().putBoolean(message, true).apply();
                    }
                }
            }
        });
        // With duration > 0 this call never shows the dialog: update(3000) with one message leaves
        // it hidden and schedules update(0) 3000 ms later, which shows it if that message is still
        // collected.
        if (duration > 0) {
            NewsApi.getMainHandler().postDelayed(dismissRunnable, duration);
        }
        if (!messages.isEmpty()) {
            if (!dialog.isShowing() && duration == 0) {
                dialog.show();
            }
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
