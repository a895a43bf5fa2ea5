package app.settings;

import androidx.preference.Preference;

import app.di.ServiceLocator;
import app.events.EventBus;

/**
 * Click handler that clears the cache and resets the sync and download dates before posting
 * OnboardingStatus code 2.
 */
public final class SleepResetListener implements Preference.OnPreferenceClickListener {

    public static final SleepResetListener INSTANCE = new SleepResetListener();

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int i = AppFlags.flag;
        ServiceLocator.getInstance().getUserSettings().clearCache();
        // Long.MIN_VALUE is stored as the date, which sorts before any real timestamp.
        ServiceLocator.getInstance().getUserSettings().setSyncDate(Long.MIN_VALUE);
        ServiceLocator.getInstance().getUserSettings().setDownloadDate(Long.MIN_VALUE);
        EventBus.instance.subject.onNext(new OnboardingStatus(2));
        return true;
    }
}
