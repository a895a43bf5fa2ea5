/*
 * Provider that builds no service manager. get defers to the ServiceLocator instance, and the
 * context, database helper, device id and settings providers it was built with are held but go
 * unused by get.
 */
package app.core;

/** Gives the app's services, the ones ServiceLocator holds. */
public final class ServiceManagerProvider implements javax.inject.Provider<app.core.dialogs.ServiceManager> {
    public final javax.inject.Provider<android.content.Context> contextProvider;
    public final javax.inject.Provider<app.core.dialogs.DatabaseHelper> databaseHelperProvider;
    public final javax.inject.Provider<app.deviceid.DeviceId> deviceIdProvider;
    public final javax.inject.Provider<app.deviceid.AppSettings> settingsProvider;

    public ServiceManagerProvider(javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<app.core.dialogs.DatabaseHelper> databaseHelperProvider, javax.inject.Provider<app.deviceid.DeviceId> deviceIdProvider, javax.inject.Provider<app.deviceid.AppSettings> settingsProvider) {
        this.contextProvider = contextProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.deviceIdProvider = deviceIdProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public app.core.dialogs.ServiceManager get() {
        // The locator is asked on every call and no reference is kept here. Whether the same
        // manager comes back each time depends on ServiceLocator.
        return app.di.ServiceLocator.getInstance().getServiceManager();
    }
}
