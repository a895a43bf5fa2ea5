package app.core.dialogs;

import app.news.mobile.android.data.config.AppConfiguration;
import app.hotzone.HotzoneController;

/**
 * Builds a new SessionManager from three providers on every get call.
 */
public final class ProviderFactory implements javax.inject.Provider {
    public final javax.inject.Provider<AppSettings> issuesProvider;
    public final javax.inject.Provider<HotzoneController> sessionProvider;
    public final javax.inject.Provider<AppConfiguration> storageProvider;

    public ProviderFactory(javax.inject.Provider<AppSettings> provider, javax.inject.Provider<HotzoneController> provider2, javax.inject.Provider<AppConfiguration> provider3) {
        this.issuesProvider = provider;
        this.sessionProvider = provider2;
        this.storageProvider = provider3;
    }

    @Override
    public Object get() {
        // Each provider is queried on every call, so scoping is left to the providers.
        AppSettings appSettings = this.issuesProvider.get();
        HotzoneController hotzoneController = this.sessionProvider.get();
        AppConfiguration storage = this.storageProvider.get();
        return new ConnectivityMonitor(appSettings, hotzoneController, storage);
    }
}
