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

    /**
     * Taps on the version entry are collected in a list shared with its listener.
     */
    public static void populateInformation(final androidx.fragment.app.FragmentActivity activity, PreferenceGroup group) {
        final ArrayList taps = new ArrayList<>();

        Preference feedback = new Preference(activity, null);
        feedback.l0(R.string.pref_feedback);
        feedback.g0(false);
        feedback.j0(R.string.pref_feedback_summary);
        feedback.k_4 = new FeedbackDialogListener(activity);
        group.p0(feedback);

        Preference version = new Preference(activity, null);
        version.l0(R.string.pref_version);
        String versionName = ServiceLocator.getInstance().buildInfo.versionName;
        version.k0(ServiceLocator.getInstance().context.getString(R.string.pref_version_caption, ServiceLocator.getInstance().context.getString(R.string.app_name), versionName));
        version.g0(false);
        version.k_4 = new DebugUnlockListener(taps, activity);
        group.p0(version);
    }

    @Override
    public void b(Bundle savedInstanceState, String s) {
        PreferenceScreen screen = DeleteDataListener.createScreen(getActivity());
        populateInformation(getActivity(), screen);
        d(screen);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        ServiceLocator.getInstance().analytics.trackScreen(getActivity(), "Information");
    }
}
