/*
 * Supplies a fresh, empty DeviceState on each get call. The context, settings and device id
 * providers are kept as public fields, but get uses none of them.
 */
package app.core.deviceid;

/** Gives the device state. */
public final class DeviceStateProvider implements javax.inject.Provider<app.core.deviceid.DeviceState> {
    public final javax.inject.Provider<android.content.Context> contextProvider;
    public final javax.inject.Provider<app.deviceid.AppSettings> settingsProvider;
    public final javax.inject.Provider<app.deviceid.DeviceId> deviceInfoProvider;

    public DeviceStateProvider(javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<app.deviceid.AppSettings> settingsProvider, javax.inject.Provider<app.deviceid.DeviceId> deviceInfoProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public app.core.deviceid.DeviceState get() {
        // No provider is resolved here, so making a DeviceState never causes a context, settings
        // or device id to be built.
        return new DeviceState();
    }
}
