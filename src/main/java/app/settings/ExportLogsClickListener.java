/*
 * On a dialog button click, collects logs with LogCollector on the io scheduler and uploads the
 * file through LogUploadMapper. It then opens a feedback email through FeedbackHelper that carries
 * the upload result. The dialog closes at once and does not wait for the upload.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evsanor.stlouis.android.hc.R;

import app.core.logs.LogCollector;

public final class ExportLogsClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public ExportLogsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Duration 1 is Toast.LENGTH_LONG, so the notice stays up while collection begins.
        Toast.makeText(this.context, this.context.getResources().getString(R.string.gathering_logs), 1).show();
        LogCollector logCollector = new LogCollector();
        // Results are delivered on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.mainThread(); the email is sent on
        // success, and on failure it is sent with no log reference.
        io.reactivex.Single.fromCallable(logCollector).flatMap(LogUploadMapper.INSTANCE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                // The upload result is cast to String and becomes the log reference in the email
                // body.
                String file = (String) o;
                FeedbackHelper.sendFeedbackEmail(FeedbackHelper.INSTANCE, file, ExportLogsClickListener.this.context);
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                ((Throwable) o).printStackTrace();
                FeedbackHelper.sendFeedbackEmail(FeedbackHelper.INSTANCE, null, ExportLogsClickListener.this.context);
            }
        });
        // This runs right after subscribe returns, so the upload may still be in progress when the
        // dialog closes.
        dialog.dismiss();
    }
}
