/*
 * Holds the client config as a JSON tree and publishes it through a BehaviorSubject, so
 * subscribers receive the latest value when they subscribe. Construction starts a background read
 * of an app-private cache file, and ConfigCacheUpdater pushes whatever it reads into the subject.
 * It then fetches a fresh config at once when a current service exists, or else on the first
 * authorized ServiceChangedEvent that arrives while no config has loaded. ConfigLoadCallback
 * handles each fetched config: it sets configLoaded, publishes the config and rewrites the cache
 * file.
 */
package app.service.state;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.account.rpc.ImageUrlRepository;
import app.events.EventBus;
import app.core.dialogs.ServiceManager;
import app.core.events.ServiceChangedEvent;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

// At app start the client config is initialized from cache, and app listens to updates and saves new values in cache.
public final class ClientConfigHolder {
    public final Context context;
    public final ServiceManager serviceManager;
    /**
     * Set by ConfigLoadCallback once a fetched config arrives; the ServiceChangedEvent filter
     * checks it so that later events do not fetch again.
     */
    public boolean configLoaded;
    /**
     * Name of the cache file; ConfigFileReader and ConfigFileWriter both open the file by this
     * name, so they always share one file.
     */
    public String cacheFileName;
    public final io.reactivex.subjects.BehaviorSubject<JsonElement> configSubject;

    public ClientConfigHolder(Context context, ServiceManager serviceManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        this.context = context;
        this.serviceManager = serviceManager;
        String simpleName = ClientConfigHolder.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "this::class.java.simpleName");
        this.cacheFileName = simpleName;
        io.reactivex.subjects.BehaviorSubject<JsonElement> subject = io.reactivex.subjects.BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.create()");
        this.configSubject = subject;
        // Read the cached config in the background.
        io.reactivex.Single.fromCallable(new ConfigFileReader<>(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ConfigCacheUpdater<JsonElement, Throwable>(this));
        Service service = serviceManager.getCurrentService();
        if (service != null) {
            // Load the config from the current service
            ImageUrlRepository.fetchClientConfig().subscribe(new ConfigLoadCallback<JsonElement, Throwable>(this));
        }
        // Otherwise load it once a matching service change event arrives
        if (service == null) {
            EventBus.listen(ServiceChangedEvent.class).filter(new io.reactivex.functions.Predicate<ServiceChangedEvent>() {
                @Override
                public boolean test(ServiceChangedEvent serviceChangedEvent) {
                    Intrinsics.checkNotNullParameter(serviceChangedEvent, "it");
                    // Only authorized services trigger a fetch, and only until a config has
                    // loaded; a failed fetch leaves configLoaded false, so the next matching event
                    // tries again.
                    return serviceChangedEvent.service.authorized && !ClientConfigHolder.this.configLoaded;
                }
            }).subscribe(new Consumer<ServiceChangedEvent>() {
                @Override
                public void accept(ServiceChangedEvent obj) {
                    ImageUrlRepository.fetchClientConfig().subscribe(new ConfigLoadCallback<JsonElement, Throwable>(ClientConfigHolder.this));
                }
            });
        }
    }
}
