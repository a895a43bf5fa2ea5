package app.service.registration;

import app.core.dialogs.ServiceManager;
import app.deviceid.DeviceId;
import app.deviceid.UserSettings;
import app.publication.favorite.sync.SyncRequest;

/**
 * A simple factory that creates a new
 * instance of {@link ServiceRegistrar}
 */
public final class ServiceRegistrarFactory implements o1.a.a {
    public final o1.a.a<UserSettings> settingsProvider;
    public final o1.a.a<DeviceId> accountProvider;
    public final o1.a.a<ServiceManager> cacheProvider;
    public final o1.a.a<SyncRequest> activeServiceProvider;

    public ServiceRegistrarFactory(
            o1.a.a<UserSettings> settingsFactory
            , o1.a.a<DeviceId> accountFactory
            , o1.a.a<ServiceManager> cacheFactory
            , o1.a.a<SyncRequest> activeServiceFactory) {

        this.settingsProvider = settingsFactory;
        this.accountProvider = accountFactory;
        this.cacheProvider = cacheFactory;
        this.activeServiceProvider = activeServiceFactory;
    }

    @Override
    public Object get() {
        return new ServiceRegistrar(
                this.settingsProvider.get()
                , this.accountProvider.get()
                , this.cacheProvider.get()
                , this.activeServiceProvider.get());
    }
}
