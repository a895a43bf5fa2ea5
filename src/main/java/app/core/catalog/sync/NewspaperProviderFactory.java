/*
 * Injection provider for the newspaper provider that defers to ServiceLocator instead of building
 * one itself. It is built with providers of the service manager, night edition store and settings,
 * which it holds in its fields.
 */
package app.core.catalog.sync;

/** Gives the app's newspaper provider, the one ServiceLocator holds. */
public final class NewspaperProviderFactory implements javax.inject.Provider<app.core.catalog.provider.NewspaperProvider> {
    public final javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider;
    public final javax.inject.Provider<app.catalog.sync.NightEditionStore> nightEditionStoreProvider;
    public final javax.inject.Provider<app.deviceid.AppSettings> settingsProvider;

    public NewspaperProviderFactory(javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider, javax.inject.Provider<app.catalog.sync.NightEditionStore> nightEditionStoreProvider, javax.inject.Provider<app.deviceid.AppSettings> settingsProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.nightEditionStoreProvider = nightEditionStoreProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public app.core.catalog.provider.NewspaperProvider get() {
        // Each call asks ServiceLocator, so ServiceLocator must be set up before the first get,
        // and the result is whatever instance it holds at that moment.
        return app.di.ServiceLocator.getInstance().getNewspaperProvider();
    }
}
