package app.settings;

import androidx.preference.Preference;

import app.di.ServiceLocator;
import app.events.EventBus;

/**
 * Click handler that clears the cache and resets the sync and download dates before posting
 * SettingsEvent code 2.
 */
public final class SleepResetListener implements Preference.d {

    public static final SleepResetListener INSTANCE = new SleepResetListener();

    @Override
    public final boolean a(Preference preference) {
        int i = AppFlags.flag;
        ServiceLocator.getInstance().userSettings().clearCache();
        // Long.MIN_VALUE is stored as the date, which sorts before any real timestamp.
        ServiceLocator.getInstance().userSettings().setSyncDate(Long.MIN_VALUE);
        ServiceLocator.getInstance().userSettings().setDownloadDate(Long.MIN_VALUE);
        EventBus.instance.events.post(new SettingsEvent(2));
        return true;
    }
}
