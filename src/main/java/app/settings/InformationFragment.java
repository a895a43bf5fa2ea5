/*
 * Builds the Information settings screen in code with two entries: a feedback entry that opens
 * FeedbackDialogListener, and a version entry showing the app name and version name. Clicks on the
 * version entry go to DebugUnlockListener, which receives a list created fresh on each populate
 * call. onAttach reports to the analytics tracker that help was opened.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;

import app.di.ServiceLocator;

public class InformationFragment extends androidx.preference.PreferenceFragmentCompat {
    public static boolean informationShown;

    public static void populateInformation(final androidx.fragment.app.FragmentActivity activity, PreferenceGroup group) {
        // A new list is made on each call, so whatever DebugUnlockListener collects in it starts
        // empty every time the screen is rebuilt.
        final ArrayList taps = new ArrayList<>();

        Preference feedback = new Preference(activity, null);
        feedback.setTitle(R.string.pref_feedback);
        feedback.setIconSpaceReserved(false);
        feedback.setSummary(R.string.pref_feedback_summary);
        feedback.setOnPreferenceClickListener(new FeedbackDialogListener(activity));
        group.addPreference(feedback);

        Preference version = new Preference(activity, null);
        version.setTitle(R.string.pref_version);
        String versionName = ServiceLocator.getInstance().getDeviceInfo().getVersionName();
        // The caption is formatted with the app name first and the version name second.
        version.setSummary(ServiceLocator.getInstance().context.getString(R.string.pref_version_caption, ServiceLocator.getInstance().context.getString(R.string.app_name), versionName));
        version.setIconSpaceReserved(false);
        version.setOnPreferenceClickListener(new DebugUnlockListener(taps, activity));
        group.addPreference(version);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String s) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        populateInformation(getActivity(), screen);
        setPreferenceScreen(screen);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        ServiceLocator.getInstance().analyticsTracker.onHelpOpened(getActivity());
    }
}
