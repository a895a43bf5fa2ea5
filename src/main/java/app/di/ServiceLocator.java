package app.di;

import android.content.Context;

import app.deviceid.UserSettings;

/**
 * Creates and holds the app's singletons. Made once at start by {@code create}; everything else
 * reads it through {@link #getInstance()}.
 */
public final class ServiceLocator {

    private static ServiceLocator instance;

    public final Context context;
    public final UserSettings userSettings;

    private ServiceLocator(Context context) {
        this.context = context;
        this.userSettings = new UserSettings(context);
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }
}
