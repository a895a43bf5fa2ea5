package app.settings;

import androidx.preference.Preference;

import java.util.List;

import app.torsatra.BaseNavigator;

/**
 * Records each tap time in a shared list. When three taps come close enough together, it flips
 * InformationFragment.informationShown, disables the preference and recreates the activity, so
 * SettingsFragment rebuilds the screen with or without its debug category.
 */
public final class DebugUnlockListener implements Preference.OnPreferenceClickListener {
    public final List clickTimes;
    public final androidx.fragment.app.FragmentActivity activity;

    public DebugUnlockListener(List clickTimes, androidx.fragment.app.FragmentActivity activity) {
        this.clickTimes = clickTimes;
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final List list = this.clickTimes;
        final androidx.fragment.app.FragmentActivity context = this.activity;
        final boolean shown = InformationFragment.informationShown;
        final int n = 2000;
        final int n2 = 3;
        list.add(System.currentTimeMillis());
        // Keeps only the last three timestamps, oldest first, as a sliding window.
        while (list.size() > n2) {
            list.remove(0);
        }
        // Three quick taps toggle the debug section and restart the navigation
        if (list.size() >= n2) {
            // The span from first to last tap is divided by the list size, 3, so taps at 0, 2500
            // and 5000 ms give 5000 / 3 ≈ 1667, which is within 2000. Any three taps spanning up
            // to 6000 ms pass.
            final float n3 = Math.abs((Long) list.get(0) - (Long) list.get(list.size() - 1)) / (float)list.size();
            if (n3 <= n) {
                list.clear();
                InformationFragment.informationShown ^= true;
                preference.setEnabled(false);
                context.recreate();
            }
        }
        // Returning false leaves the click unhandled, so the preference's own click behavior still
        // runs.
        return false;
    }
}
