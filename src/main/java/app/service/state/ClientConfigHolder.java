package app.service.state;

import a1.u.c.Intrinsics;

import android.content.Context;

import app.account.rpc.ImageUrlRepository;
import app.core.bus.EventBus;
import app.core.dialogs.ServiceManager;
import app.core.events.ServiceChangedEvent;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import n1.b.d0.Consumer;
import n1.b.e0.e.f.m;

// At app start the client config is initialized from cache, and app listens to updates and saves new values in cache.
public final class ClientConfigHolder {
    /**
     * Cached JSON client config, replayed to subscribers through configSubject.
     */
    public final Context context;
    public final ServiceManager serviceManager;
    public boolean configLoaded;
    /**
     * The cache file is named after this class's simple name, so renaming the class orphans the
     * existing cache.
     */
    public String cacheFileName;
    public final n1.b.j0.a<JsonElement> configSubject;

    /**
     * Starts the cache read and the network load independently, so a fresh network value and the
     * cached one may arrive in either order.
     */
    public ClientConfigHolder(Context context, ServiceManager serviceManager) {
        Intrinsics.e(context, "context");
        Intrinsics.e(serviceManager, "serviceManager");
        this.context = context;
        this.serviceManager = serviceManager;
        String simpleName = ClientConfigHolder.class.getSimpleName();
        Intrinsics.d(simpleName, "this::class.java.simpleName");
        this.cacheFileName = simpleName;
        n1.b.j0.a<JsonElement> subject = new n1.b.j0.a<>();
        Intrinsics.d(subject, "BehaviorSubject.create()");
        this.configSubject = subject;
        // Read the cached config in the background.
        new m(new ConfigFileReader(this)).A(n1.b.i0.a.c).x(new ConfigCacheUpdater(this));
        // With a current service the config is fetched at once and the event listener below is
        // never registered.
        Service service = serviceManager.currentService();
        if (service != null) {
            // Load the config from the current service
            ImageUrlRepository.fetchClientConfig().x(new ConfigLoadCallback(this));
        }
        // Otherwise load it once a matching service change event arrives
        if (service == null) {
            EventBus.listen(ServiceChangedEvent.class).g(new n1.b.d0.i() {
                @Override
                public boolean a(Object obj) {
                    ServiceChangedEvent serviceChangedEvent = (ServiceChangedEvent) obj;
                    Intrinsics.e(serviceChangedEvent, "it");
                    // The configLoaded check stops repeat fetches once any load has succeeded, but
                    // events arriving before that still trigger parallel fetches.
                    return serviceChangedEvent.service.authorized && !ClientConfigHolder.this.configLoaded;
                }
            }).l(new Consumer() {
                @Override
                public void accept(Object obj) {
                    ImageUrlRepository.fetchClientConfig().x(new ConfigLoadCallback(ClientConfigHolder.this));
                }
            });
        }
    }
}
