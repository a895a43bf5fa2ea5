/*
 * Supplies injection with the library catalog ServiceLocator already holds.
 */
package app.core.library;

/** Gives the library's issues, the catalog ServiceLocator holds. */
public final class ServiceProvider implements javax.inject.Provider<app.library.sync.MyLibraryCatalog> {
    public final javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider;

    public ServiceProvider(javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public app.library.sync.MyLibraryCatalog get() {
        // The service manager provider is not called; the catalog comes from ServiceLocator on
        // each get.
        return app.di.ServiceLocator.getInstance().getLibrary();
    }
}
