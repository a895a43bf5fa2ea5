/*
 * Shows a single-choice dialog of postpone-sleep options from UserSettings, with the stored option
 * checked. Choosing an option closes the dialog, stores the matching value in memory and in
 * preferences, and rewrites the preference's summary. Cancel only closes the dialog.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.preference.Preference;

import com.evsanor.stlouis.android.hc.R;

import app.deviceid.UserSettings;
import app.di.ServiceLocator;

public final class PostponeSleepListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;

    public PostponeSleepListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.postpone_sleep);
        // The labels and postponeSleepValues are matched by position: the tapped index `which`
        // picks postponeSleepValues[which]. Both arrays must keep the same order and length.
        CharSequence[] items = ServiceLocator.getInstance().getUserSettings().postponeSleepLabels();
        int checkedItem = ServiceLocator.getInstance().getUserSettings().postponeSleepIndex();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UserSettings userSettings = ServiceLocator.getInstance().getUserSettings();
                // The in-memory field is set first because the next line saves that same field
                // under "postpone_sleep".
                userSettings.postponeSleep = UserSettings.postponeSleepValues[which];
                userSettings.preferences.edit().putLong("postpone_sleep", userSettings.postponeSleep).apply();
                // The summary is rebuilt through postponeSleepIndex() and not from `which`, so it
                // shows the option UserSettings now reports.
                preference.setSummary("" + ServiceLocator.getInstance().getUserSettings().postponeSleepLabels()[ServiceLocator.getInstance().getUserSettings().postponeSleepIndex()]);
            }
        };
        builder.setSingleChoiceItems(items, checkedItem, listener);
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
        return true;
    }
}
