package app.feed.di;

import a1.u.c.i;

import java.util.Objects;

import app.core.dialogs.ServiceManager;
import app.di.ServiceLocator;

import o1.a.a;

public final class ServiceManagerProvider implements a {
    public final RadioModule module;

    public ServiceManagerProvider(RadioModule radioModule) {
        this.module = radioModule;
    }

    @Override // o1.a.a
    public Object get() {
        RadioModule radioModule = this.module;
        Objects.requireNonNull(radioModule);
        ServiceLocator serviceLocator = ServiceLocator.AppContext;
        i.d(serviceLocator, "ServiceLocator.getInstance()");
        ServiceManager serviceManager = serviceLocator.getServiceManager();
        // Both the locator and its service manager must be non-null at injection time.
        i.d(serviceManager, "ServiceLocator.getInstance().serviceManager");
        return serviceManager;
    }
}
