/*
 * Provider whose every get call fetches a ServiceManager from the wrapped provider and builds a
 * new MyLibraryCatalog from it, so calls share no catalog.
 */
package app.library.sync;

import app.core.dialogs.ServiceManager;

public final class ServiceProvider implements javax.inject.Provider {
    public final javax.inject.Provider<ServiceManager> provider;

    public ServiceProvider(javax.inject.Provider<ServiceManager> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        ServiceManager serviceManager = this.provider.get();
        return new MyLibraryCatalog(serviceManager);
    }
}
