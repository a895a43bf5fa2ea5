/*
 * A dependency provider for ServiceRegistrar: each get() asks each of the four providers once and
 * builds a new registrar from their results. Each registrar has its own lock, so registrars from
 * separate get() calls do not serialize registrations against each other.
 */
package app.service.registration;

import app.core.dialogs.ServiceManager;
import app.deviceid.DeviceId;
import app.deviceid.UserSettings;
import app.publication.favorite.sync.SyncRequest;

/**
 * A simple factory that creates a new
 * instance of {@link ServiceRegistrar}
 */
public final class ServiceRegistrarFactory implements javax.inject.Provider {
    public final javax.inject.Provider<UserSettings> settingsProvider;
    public final javax.inject.Provider<DeviceId> accountProvider;
    public final javax.inject.Provider<ServiceManager> cacheProvider;
    public final javax.inject.Provider<SyncRequest> activeServiceProvider;

    public ServiceRegistrarFactory(
            javax.inject.Provider<UserSettings> settingsFactory
            , javax.inject.Provider<DeviceId> accountFactory
            , javax.inject.Provider<ServiceManager> cacheFactory
            , javax.inject.Provider<SyncRequest> activeServiceFactory) {

        this.settingsProvider = settingsFactory;
        this.accountProvider = accountFactory;
        this.cacheProvider = cacheFactory;
        this.activeServiceProvider = activeServiceFactory;
    }

    /**
     * The arguments follow the registrar constructor's order: settings, account, cache, then the
     * active sync request.
     */
    @Override
    public Object get() {
        return new ServiceRegistrar(
                this.settingsProvider.get()
                , this.accountProvider.get()
                , this.cacheProvider.get()
                , this.activeServiceProvider.get());
    }
}
