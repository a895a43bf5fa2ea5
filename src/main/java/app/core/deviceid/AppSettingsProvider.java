package app.core.deviceid;

import android.content.Context;

import javax.inject.Provider;

import app.deviceid.AppSettings;
import app.di.ServiceLocator;

/**
 * Hands out the app's own settings, the ones ServiceLocator holds, so that a change made through one holder reaches all.
 */
public final class AppSettingsProvider implements Provider<AppSettings> {
    public final Provider<Context> contextProvider;

    public AppSettingsProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AppSettings get() {
        return ServiceLocator.getInstance().getAppSettings();
    }
}
