/*
 * Builds the app's alerts, notifications and progress dialogs. createAlert returns an unshown
 * dialog, or a silent one after logging where the request came from when the owning activity is
 * finishing. createNotification returns an unposted builder whose tap opens the app's default
 * screen with the given link and target view. The progress dialog methods show the dialog at once
 * and fall back to an unshown one when creation fails; dismiss errors are printed instead of
 * thrown.
 */
package app.core.dialogs;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import app.torsatra.BaseNavigator;
import app.di.ServiceLocator;

import com.evsanor.stlouis.android.hc.R;

public class DialogFactory {
    /**
     * Title and message go into the alert as given; the caller must call show on the result.
     */
    public androidx.appcompat.app.AlertDialog createAlert(Context context, String title, String message) {
        // A context with no activity behind it yields null and takes the normal path.
        Activity findActivity = BaseNavigator.findActivity(context);
        if (findActivity != null && findActivity.isFinishing()) {
            // The activity is closing: report where the alert came from and return a dialog that never shows
            StringBuilder report = new StringBuilder("Trying to show alert withing closed activity. ")
                    .append(title).append(" ").append(message).append(" ");
            report.append(context);
            report.append(" Stack: ");
            Thread currentThread = Thread.currentThread();
            // Stays null when reading the stack fails, which leaves the trace text empty.
            StackTraceElement[] stackTraceElementArr = null;
            try {
                stackTraceElementArr = currentThread.getStackTrace();
            } catch (Throwable unused) {
            }
            String stackText = "";
            if (stackTraceElementArr != null) {
                for (int i = 0; i < stackTraceElementArr.length; i++) {
                    // Each frame adds one line such as "ClassName Method methodName Line=42"
                    // followed by a newline.
                    stackText = new StringBuilder().append(stackText).append(stackTraceElementArr[i].getClassName())
                            .append(" Method ").append(stackTraceElementArr[i].getMethodName())
                            .append(" Line=").append(stackTraceElementArr[i].getLineNumber())
                            .append(" \n").toString();
                }
            }
            report.append(stackText);
            // Created only to carry the report; it is printed and sent to the error logger, never
            // thrown.
            RuntimeException runtimeException = new RuntimeException(report.toString());
            runtimeException.printStackTrace();
            ServiceLocator.getInstance().errorLogger.report(runtimeException);
            // Theme 0 picks the context's default alert theme; show does nothing, so callers can
            // show the result without reaching the closing window.
            return new androidx.appcompat.app.AlertDialog(context, 0) {
                @Override
                public void show() {
                }
            };
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // OK only dismisses; no other buttons or listeners are set.
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        return builder.create();
    }

    public androidx.core.app.NotificationCompat.Builder createNotification(Context context, Uri uri, String viewController, String title, String text, String channelId) {
        // The default intent gets CLEAR_TOP, the link as data and the VIEW action, so a tap on a
        // running target activity closes the activities above it instead of stacking a new one.
        Intent defaultIntent = ServiceLocator.getInstance().getNavigator().getDefaultIntent();
        defaultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        defaultIntent.setData(uri);
        defaultIntent.setAction("android.intent.action.VIEW");
        // Branch links start a new Branch session
        if (uri != null && uri.getScheme() != null && uri.getAuthority() != null && uri.getScheme().equals("https") && (uri.getAuthority().equals("links.example") || uri.getAuthority().equals("alternate-links.example"))) {
            defaultIntent.putExtra("branch", uri);
            defaultIntent.putExtra("branch_force_new_session", true);
        }
        // The target view name is passed along only when given.
        if (viewController != null) {
            defaultIntent.putExtra("forceOpenViewController", viewController);
        }
        // The request code is the sum of the link's and the view name's hash codes, each 0 when
        // absent, so different links usually get separate pending intents; for example no link and
        // view "x" give 120, and int overflow just wraps.
        int i = 0;
        if (uri != null) {
            i = 0 + uri.hashCode();
        }
        int hashCode = viewController != null ? i + viewController.hashCode() : i;
        // FLAG_ONE_SHOT lets the pending intent fire only once; Android 12 and later refuse one without a mutability flag.
        PendingIntent activity = PendingIntent.getActivity(context, hashCode, defaultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // The builder is given the application context, not the passed one.
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context.getApplicationContext(), channelId);
        builder.setContentTitle(title);
        builder.setSmallIcon(R.drawable.logo_statusbar);
        builder.setColor(context.getResources().getColor(R.color.pressreader_main_green));
        builder.setAutoCancel(true);
        builder.setContentText(text);
        // Big text style shows the full text with the same title when expanded.
        androidx.core.app.NotificationCompat.BigTextStyle bigTextStyle = new androidx.core.app.NotificationCompat.BigTextStyle(builder);
        bigTextStyle.bigText(text);
        bigTextStyle.setBigContentTitle(title);
        builder.setStyle(bigTextStyle);
        // Returned without building or posting it; the caller posts it, and auto cancel removes it
        // once tapped.
        builder.setContentIntent(activity);
        return builder;
    }

    /**
     * Cancels this app's notification posted with id i and no tag; "notification" is the
     * notification service name.
     */
    public void cancelNotification(Context context, int i) {
        ((NotificationManager) context.getSystemService("notification")).cancel(i);
    }

    public final ProgressDialog showProgressDialog(Context context, CharSequence message, DialogInterface.OnCancelListener onCancelListener) {
        // Empty title, a spinner instead of a bar, and cancellable by the user.
        return createProgressDialog(context, "", message, true, true, onCancelListener);
    }

    public ProgressDialog createProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        try {
            // Wrapped in the info dialog theme; dismiss is overridden so any error from it is
            // printed rather than thrown.
            ProgressDialog dialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert)) {
                @Override
                public void dismiss() {
                    try {
                        super.dismiss();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setIndeterminate(indeterminate);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(onCancelListener);
            // Shown before returning, so callers keep it only to dismiss it later.
            dialog.show();
            return dialog;
        } catch (Throwable e) {
            e.printStackTrace();
            // The fallback is never shown and has no title, message or cancel listener, but its
            // dismiss can still be called without throwing.
            return new ProgressDialog(context) {
                @Override
                public void dismiss() {
                    try {
                        super.dismiss();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }
}
