/*
 * Returns the device id held by the ServiceLocator singleton instead of building one, so every
 * caller gets whatever getDeviceInfo returns there.
 */
package app.core.deviceid;

/** Gives the device's ids, the ones ServiceLocator read. */
public final class DeviceInfoProvider implements javax.inject.Provider<app.deviceid.DeviceId> {
    public final javax.inject.Provider<android.content.Context> contextProvider;
    public final javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider;

    public DeviceInfoProvider(javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider) {
        this.contextProvider = contextProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public app.deviceid.DeviceId get() {
        // The stored context and service manager providers are never called; the result depends
        // only on ServiceLocator's state when get runs.
        return app.di.ServiceLocator.getInstance().getDeviceInfo();
    }
}
