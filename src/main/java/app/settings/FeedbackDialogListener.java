/*
 * On click, opens an info-styled alert asking whether to send feedback. Yes goes to
 * SendFeedbackClickListener and No to ExportLogsClickListener, and both are bound to the same
 * activity.
 */
package app.settings;

import androidx.preference.Preference;

import com.evsanor.stlouis.android.hc.R;

public final class FeedbackDialogListener implements Preference.OnPreferenceClickListener {
    public final androidx.fragment.app.FragmentActivity activity;

    public FeedbackDialogListener(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final androidx.fragment.app.FragmentActivity a = this.activity;
        final boolean shown = InformationFragment.informationShown;
        final int style = R.style.Theme_Pressreader_Info_Dialog_Alert;
        final int n = R.string.more_send_us_feedback;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(a, style);
        builder.setTitle(n);
        builder.setMessage(R.string.more_send_us_feedback_logs);
        builder.setPositiveButton(R.string.btn_yes, new SendFeedbackClickListener(a));
        builder.setNegativeButton(R.string.btn_no, new ExportLogsClickListener(a));
        builder.show();
        // Returning true marks the click as handled.
        return true;
    }
}
