/*
 * Handles a click in a dialog by closing it and opening a second dialog that asks whether to send
 * logs with feedback. The shared flag holder makes this happen once, even if several clicks
 * arrive. Yes is handled by ExportLogsClickListener and No by SendFeedbackClickListener.
 */
package app.service.registration;

import android.content.Context;
import android.content.DialogInterface;

import com.evsanor.stlouis.android.hc.R;

import app.core.dialogs.Holder;
import app.settings.ExportLogsClickListener;
import app.settings.SendFeedbackClickListener;

public final class FeedbackPromptClickListener implements DialogInterface.OnClickListener {
    public final LoginPresenter presenter;
    /**
     * Must hold Boolean.FALSE before the first click, because the cast and unboxing below throw on
     * null.
     */
    public final Holder feedbackFlag;

    public FeedbackPromptClickListener(LoginPresenter presenter, Holder feedbackFlag) {
        this.presenter = presenter;
        this.feedbackFlag = feedbackFlag;
    }

    /**
     * The button id is not read, so any button of the first dialog opens the prompt.
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        LoginPresenter presenter = this.presenter;
        Holder feedbackFlag = this.feedbackFlag;
        // reacts to the first click only
        if (!(Boolean) feedbackFlag.value) {
            feedbackFlag.value = Boolean.TRUE;
            dialog.dismiss();
            Context context = presenter.context;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setTitle(R.string.more_send_us_feedback);
            builder.setMessage(R.string.more_send_us_feedback_logs);
            builder.setPositiveButton(R.string.btn_yes, new ExportLogsClickListener(context));
            builder.setNegativeButton(R.string.btn_no, new SendFeedbackClickListener(context));
            builder.show();
        }
    }
}
