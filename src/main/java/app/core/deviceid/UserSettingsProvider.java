/*
 * Returns the user settings from the ServiceLocator singleton's userSettings field. The four
 * providers given to the constructor are stored but never called, so the result depends only on
 * that field when get runs, and every caller gets the same object reference.
 */
package app.core.deviceid;

/** Gives the user's settings, the ones ServiceLocator holds. */
public final class UserSettingsProvider implements javax.inject.Provider<app.deviceid.UserSettings> {
    public final javax.inject.Provider<android.content.Context> contextProvider;
    public final javax.inject.Provider<app.deviceid.AppSettings> settingsProvider;
    public final javax.inject.Provider<app.torsatra.BaseNavigator> navigatorProvider;
    public final javax.inject.Provider<app.deviceid.DeviceId> deviceIdProvider;

    public UserSettingsProvider(javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<app.deviceid.AppSettings> settingsProvider, javax.inject.Provider<app.torsatra.BaseNavigator> navigatorProvider, javax.inject.Provider<app.deviceid.DeviceId> deviceIdProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.navigatorProvider = navigatorProvider;
        this.deviceIdProvider = deviceIdProvider;
    }

    @Override
    public app.deviceid.UserSettings get() {
        // Reads the field directly, so it returns null rather than building settings if the field
        // has not been set yet.
        return app.di.ServiceLocator.getInstance().userSettings;
    }
}
