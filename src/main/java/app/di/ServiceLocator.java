package app.di;

import android.content.Context;

import app.core.dialogs.DatabaseHelper;
import app.deviceid.UserSettings;

/**
 * Creates and holds the app's singletons. Made once at start by {@code create}; everything else
 * reads it through {@link #getInstance()}.
 */
public final class ServiceLocator {

    private static ServiceLocator instance;

    public final Context context;
    public final UserSettings userSettings;
    public final DatabaseHelper databaseHelper;

    private ServiceLocator(Context context) {
        this.context = context;
        this.userSettings = new UserSettings(context);
        this.databaseHelper = new DatabaseHelper(context);
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }
}
