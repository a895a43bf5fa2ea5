/*
 * Keeps one BehaviorSubject of subscription view state per service and drives it from event bus
 * events and from background loads. loadService creates or reuses the subject and moves it to
 * Loading when NewsApi.needsReload says so. It then fetches the state on the io scheduler and
 * delivers the result on the main thread through ServiceLoadSuccessHandler or
 * ServiceLoadErrorHandler. removeStaleServices drops subjects for services that the ServiceManager
 * no longer lists, and both handlers skip results for dropped services. All four bus listeners
 * observe on the main thread, and their subscriptions go into one CompositeDisposable along with
 * every load.
 */
package app.service.state;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.events.EventBus;
import app.core.dialogs.ServiceManager;
import app.core.dialogs.SubscriptionState;
import app.core.dialogs.ViewState;
import app.core.events.CatalogChangedEvent;
import app.core.events.ServiceChangedEvent;
import app.core.events.ServiceDeletedEvent;
import app.core.events.ServiceLoadEvent;
import app.features.NewsApi;

import com.evsanor.pressreader.android.core.Service;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public final class ServiceStateManager {
    public final Context context;
    /**
     * Holds the four event subscriptions and every load started by loadService, so disposing it
     * cancels all of them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ServiceManager serviceManager;
    /**
     * A HashMap keyed by Service, so lookups depend on Service's equals and hashCode. Entries are
     * added only through getServiceSubject and removed only through removeStaleServices.
     */
    public final Map<Service, io.reactivex.subjects.BehaviorSubject<ViewState<SubscriptionState>>> subjects = new HashMap<>();

    public ServiceStateManager(Context context, ServiceManager serviceManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        this.context = context;
        this.serviceManager = serviceManager;
        this.disposables.add(EventBus.listen(ServiceChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                final ServiceStateManager serviceStateManager = ServiceStateManager.this;
                final ServiceChangedEvent serviceChangedEvent = (ServiceChangedEvent) obj;
                // Stale entries are pruned first, so a service the manager no longer lists is not
                // kept when the changed service is loaded.
                serviceStateManager.removeStaleServices();
                Intrinsics.checkNotNullExpressionValue(serviceChangedEvent, "it");
                Service service = serviceChangedEvent.service;
                Intrinsics.checkNotNullExpressionValue(service, "it.service");
                serviceStateManager.loadService(service);
            }
        }));
        this.disposables.add(EventBus.listen(CatalogChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                final ServiceStateManager serviceStateManager = ServiceStateManager.this;
                // A catalog change only prunes subjects; it starts no loads.
                serviceStateManager.removeStaleServices();
            }
        }));
        this.disposables.add(EventBus.listen(ServiceLoadEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                final ServiceStateManager serviceStateManager = ServiceStateManager.this;
                final ServiceLoadEvent serviceLoadEvent = (ServiceLoadEvent) obj;
                Service service = serviceLoadEvent.service;
                Intrinsics.checkNotNullParameter(service, "service");
                // Only services that already have a subject are updated
                final io.reactivex.subjects.BehaviorSubject<ViewState<SubscriptionState>> serviceSubject = serviceStateManager.subjects.get(service);
                if (serviceSubject != null) {
                    serviceSubject.onNext(new ViewState.Success<>(serviceLoadEvent.state, false));
                }
            }
        }));
        this.disposables.add(EventBus.listen(ServiceDeletedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                final ServiceStateManager serviceStateManager = ServiceStateManager.this;
                final ServiceDeletedEvent serviceDeletedEvent = (ServiceDeletedEvent) obj;
                // Resetting to Idle before loadService means the reload decision sees Idle instead
                // of the last loaded state; getServiceSubject creates the subject if it is
                // missing.
                serviceStateManager.getServiceSubject(serviceDeletedEvent.service).onNext(new ViewState.Idle<>());
                serviceStateManager.loadService(serviceDeletedEvent.service);
            }
        }));
    }

    /**
     * Returns the service's subject and starts a load only when NewsApi.needsReload approves its
     * current value. Example: a new service gets an Idle subject; if needsReload accepts Idle, the
     * subject goes from Idle to Loading, then to Success or an error state on the main thread.
     */
    public final io.reactivex.subjects.BehaviorSubject<ViewState<SubscriptionState>> loadService(final Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        final io.reactivex.subjects.BehaviorSubject<ViewState<SubscriptionState>> serviceSubject = getServiceSubject(service);
        Object value = serviceSubject.getValue();
        // getServiceSubject creates every subject with an Idle default, so a current value is
        // always present here.
        Intrinsics.checkNotNull(value);
        // Starts a background load only when the current state calls for it
        if (NewsApi.needsReload((ViewState) value)) {
            // Loading is emitted before the background call, so a second loadService call made
            // during the load checks needsReload against Loading rather than against the earlier
            // value.
            serviceSubject.onNext(new ViewState.Loading<>(null, false));
            CompositeDisposable disposables = this.disposables;
            Callable callable = () -> NewsApi.getSubscriptionState(service);
            disposables.add(io.reactivex.Single.fromCallable(callable).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ServiceLoadSuccessHandler<>(this, service, serviceSubject), new ServiceLoadErrorHandler<>(this, service, serviceSubject)));
        }
        return serviceSubject;
    }

    /**
     * Keeps only subjects whose service appears in serviceManager.getServices(). Removing through
     * the iterator avoids a ConcurrentModificationException while walking the map, and a removed
     * subject receives no further load results.
     */
    public final void removeStaleServices() {
        List<Service> services = this.serviceManager.getServices();
        Iterator<Map.Entry<Service, io.reactivex.subjects.BehaviorSubject<ViewState<SubscriptionState>>>> it = this.subjects.entrySet().iterator();
        while (it.hasNext()) {
            if (!services.contains(it.next().getKey())) {
                it.remove();
            }
        }
    }

    /**
     * Lazily creates a subject whose first value is Idle; repeated calls for an equal service
     * return the same subject until it is pruned.
     */
    public final io.reactivex.subjects.BehaviorSubject<ViewState<SubscriptionState>> getServiceSubject(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(service, "service");
        io.reactivex.subjects.BehaviorSubject<ViewState<SubscriptionState>> subject = this.subjects.get(service);
        if (subject == null) {
            subject = io.reactivex.subjects.BehaviorSubject.createDefault(new ViewState.Idle<>());
            this.subjects.put(service, subject);
        }
        return subject;
    }

    /** A purchase changes the current service's subscription: its loaded state is dropped and loaded again. */
    public final void onPurchased() {
        Service service = this.serviceManager.getCurrentService();
        // Without a current service, nothing is reset or loaded.
        if (service != null) {
            getServiceSubject(service).onNext(new ViewState.Idle<>());
            loadService(service);
        }
    }
}
