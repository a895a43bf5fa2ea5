package app.core.deviceid;

import android.content.Context;

import javax.inject.Provider;

import app.deviceid.AppSettings;

/**
 * Builds the app settings from the application context.
 */
public final class AppSettingsProvider implements Provider<AppSettings> {
    public final Provider<Context> contextProvider;

    public AppSettingsProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AppSettings get() {
        return new AppSettings(contextProvider.get());
    }
}
