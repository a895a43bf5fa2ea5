/*
 * Provider that builds no database helper of its own. get reads the helper straight from the
 * ServiceLocator instance. The context, user settings, device id and settings providers are stored
 * but never consulted, so they have no effect on the helper returned.
 */
package app.core;

/** Gives the app's database, the one ServiceLocator made. */
public final class DatabaseHelperProvider implements javax.inject.Provider<app.core.dialogs.DatabaseHelper> {
    public final javax.inject.Provider<android.content.Context> contextProvider;
    public final javax.inject.Provider<app.deviceid.UserSettings> userSettingsProvider;
    public final javax.inject.Provider<app.deviceid.DeviceId> deviceIdProvider;
    public final javax.inject.Provider<app.deviceid.AppSettings> settingsProvider;

    public DatabaseHelperProvider(javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<app.deviceid.UserSettings> userSettingsProvider, javax.inject.Provider<app.deviceid.DeviceId> deviceIdProvider, javax.inject.Provider<app.deviceid.AppSettings> settingsProvider) {
        this.contextProvider = contextProvider;
        this.userSettingsProvider = userSettingsProvider;
        this.deviceIdProvider = deviceIdProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public app.core.dialogs.DatabaseHelper get() {
        // The field is read afresh on every call, so this returns whatever helper the locator
        // holds at that moment, or null while it holds none.
        return app.di.ServiceLocator.getInstance().databaseHelper;
    }
}
