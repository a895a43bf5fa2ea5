/*
 * Applies the user's pick from the back-issue retention list. It turns the clicked row into a day
 * count, stores it in user settings, asks the library to refresh its items, and rewrites the
 * preference summary to match.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.preference.Preference;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;

public final class BackIssuesChoiceListener implements DialogInterface.OnClickListener {
    public final GeneralSettingsFragment.CleanupOptions cleanupOptions;
    public final Preference preference;
    public final androidx.fragment.app.FragmentActivity activity;

    public BackIssuesChoiceListener(GeneralSettingsFragment.CleanupOptions cleanupOptions, Preference preference, androidx.fragment.app.FragmentActivity activity) {
        this.cleanupOptions = cleanupOptions;
        this.preference = preference;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        final GeneralSettingsFragment.CleanupOptions cleanupOptions = this.cleanupOptions;
        final Preference preference = this.preference;
        final androidx.fragment.app.FragmentActivity context = this.activity;
        dialog.dismiss();
        int n;
        // Row 0 is the "never" entry placed ahead of the day options and is stored as -1. Every
        // other row i reads daysOptions[i - 1], so i = 2 picks daysOptions[1].
        if (i == 0) {
            n = -1;
        }
        else {
            n = cleanupOptions.daysOptions[i - 1];
        }
        ServiceLocator.getInstance().getUserSettings().setCleanupDays(n);
        ServiceLocator.getInstance().getLibrary().refreshItemsAsync();
        String s;
        // -1 gets the cleanup_never text, and any other count is passed into the keep_back_issues
        // format.
        if (n == -1) {
            s = context.getString(R.string.cleanup_never);
        }
        else {
            s = context.getString(R.string.keep_back_issues, new Object[] { n });
        }
        preference.setSummary(s);
    }
}
