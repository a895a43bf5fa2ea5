package app.core.dialogs;

import app.core.dialogs.deviceid.DeviceSettings;
import app.core.dialogs.hotzone.HotzoneController;

/**
 * Builds a new SessionManager from three providers on every get call.
 */
public final class ProviderFactory implements o1.a.a {
    public final o1.a.a<AppSettings> issuesProvider;
    public final o1.a.a<HotzoneController> sessionProvider;
    public final o1.a.a<DeviceSettings> storageProvider;

    public ProviderFactory(o1.a.a<AppSettings> provider, o1.a.a<HotzoneController> provider2, o1.a.a<DeviceSettings> provider3) {
        this.issuesProvider = provider;
        this.sessionProvider = provider2;
        this.storageProvider = provider3;
    }

    @Override
    public Object get() {
        // Each provider is queried on every call, so scoping is left to the providers.
        AppSettings appSettings = this.issuesProvider.get();
        HotzoneController hotzoneController = this.sessionProvider.get();
        DeviceSettings storage = this.storageProvider.get();
        return new SessionManager(appSettings, hotzoneController, storage);
    }
}
