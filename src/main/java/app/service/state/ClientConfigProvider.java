/*
 * Injection provider that builds a ClientConfigHolder from the context provider and the service
 * manager provider.
 */
package app.service.state;

import android.content.Context;

import app.core.dialogs.ServiceManager;

// Creates the ClientConfigHolder from the injected context and service manager.
public final class ClientConfigProvider implements javax.inject.Provider {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;

    public ClientConfigProvider(javax.inject.Provider<Context> provider, javax.inject.Provider<ServiceManager> provider2) {
        this.contextProvider = provider;
        this.serviceManagerProvider = provider2;
    }

    @Override
    public Object get() {
        // Each call builds a new holder, and each holder starts its own cache read and config
        // fetch, so the number of get calls sets how many of these run.
        return new ClientConfigHolder(this.contextProvider.get(), this.serviceManagerProvider.get());
    }
}
