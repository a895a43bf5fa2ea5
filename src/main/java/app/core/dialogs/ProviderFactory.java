/*
 * Injection provider that builds a ConnectivityMonitor from the app settings, the hotzone
 * controller and the app configuration.
 */
package app.core.dialogs;

import app.news.mobile.android.data.config.AppConfiguration;
import app.hotzone.HotzoneController;

public final class ProviderFactory implements javax.inject.Provider {
    public final javax.inject.Provider<AppSettings> issuesProvider;
    public final javax.inject.Provider<HotzoneController> sessionProvider;
    public final javax.inject.Provider<AppConfiguration> storageProvider;

    public ProviderFactory(javax.inject.Provider<AppSettings> issuesProvider, javax.inject.Provider<HotzoneController> sessionProvider, javax.inject.Provider<AppConfiguration> storageProvider) {
        this.issuesProvider = issuesProvider;
        this.sessionProvider = sessionProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public Object get() {
        // Each call asks all three providers again and returns a new monitor; no instance is
        // cached here.
        AppSettings appSettings = this.issuesProvider.get();
        HotzoneController hotzoneController = this.sessionProvider.get();
        AppConfiguration storage = this.storageProvider.get();
        return new ConnectivityMonitor(appSettings, hotzoneController, storage);
    }
}
