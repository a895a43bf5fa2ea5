package app.library.sync;

import app.core.dialogs.ServiceManager;

public final class ServiceProvider implements o1.a.a {
    public final o1.a.a<ServiceManager> provider;

    public ServiceProvider(o1.a.a<ServiceManager> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        ServiceManager serviceManager = this.provider.get();
        return new MyLibraryCatalog(serviceManager);
    }
}
