/*
 * Builds a device id from the context and the app settings, resolving both providers again on
 * every get call.
 */
package app.core.deviceid;

import android.content.Context;

import javax.inject.Provider;

import app.deviceid.AppSettings;
import app.deviceid.DeviceId;

/**
 * Builds the device id from the application context and the app settings.
 */
public final class DeviceIdProvider implements Provider<DeviceId> {
    public final Provider<Context> contextProvider;
    public final Provider<AppSettings> settingsProvider;

    public DeviceIdProvider(Provider<Context> contextProvider, Provider<AppSettings> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public DeviceId get() {
        // A new DeviceId on each call; Java evaluates the arguments left to right, so the context
        // is fetched before the settings.
        return new DeviceId(contextProvider.get(), settingsProvider.get());
    }
}
