/*
 * Dialog button handler that opens the feedback email with no log reference and then dismisses the
 * dialog.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;

public final class SendFeedbackClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public SendFeedbackClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Passing null makes the email body say "No logs provided".
        FeedbackHelper.sendFeedbackEmail(FeedbackHelper.INSTANCE, null, this.context);
        dialog.dismiss();
    }
}
