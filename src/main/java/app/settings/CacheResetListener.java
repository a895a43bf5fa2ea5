package app.settings;

import androidx.preference.Preference;

import app.di.ServiceLocator;
import app.events.EventBus;

/**
 * Click handler that wipes the cache and downloads, then posts a SettingsEvent with code 0 so
 * listeners can react.
 */
public final class CacheResetListener implements Preference.d {

    public static final CacheResetListener INSTANCE = new CacheResetListener();

    @Override
    public final boolean a(Preference preference) {
        int i = AppFlags.flag;
        ServiceLocator.getInstance().userSettings().clearCache();
        ServiceLocator.getInstance().userSettings().clearDownloads();
        EventBus.instance.events.post(new SettingsEvent(0));
        // Returning true marks the click as handled.
        return true;
    }
}
