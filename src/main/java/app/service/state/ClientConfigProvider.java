package app.service.state;

import android.content.Context;

import app.core.dialogs.ServiceManager;

// Creates the ClientConfigHolder from the injected context and service manager.
public final class ClientConfigProvider implements o1.a.a {
    /**
     * Each get() builds a new holder, so every call starts a new cache read and network fetch.
     */
    public final o1.a.a<Context> contextProvider;
    public final o1.a.a<ServiceManager> serviceManagerProvider;

    public ClientConfigProvider(o1.a.a<Context> provider, o1.a.a<ServiceManager> provider2) {
        this.contextProvider = provider;
        this.serviceManagerProvider = provider2;
    }

    @Override
    public Object get() {
        return new ClientConfigHolder(this.contextProvider.get(), this.serviceManagerProvider.get());
    }
}
