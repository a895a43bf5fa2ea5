package app.settings;

import androidx.preference.Preference;

import app.di.ServiceLocator;
import app.events.EventBus;

/**
 * Click handler that wipes the cache and downloads, then posts an OnboardingStatus with code 0 so
 * listeners can react.
 */
public final class CacheResetListener implements Preference.OnPreferenceClickListener {

    public static final CacheResetListener INSTANCE = new CacheResetListener();

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int i = AppFlags.flag;
        ServiceLocator.getInstance().getUserSettings().clearCache();
        ServiceLocator.getInstance().getUserSettings().clearDownloads();
        EventBus.instance.subject.onNext(new OnboardingStatus(0));
        // Returning true marks the click as handled.
        return true;
    }
}
