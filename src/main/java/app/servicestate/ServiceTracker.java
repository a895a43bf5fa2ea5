/*
 * Tracks the currently selected service and exposes three streams derived from the EventBus. The
 * constructor seeds the service from the ServiceLocator's service manager and then builds the
 * streams. Active service changes replace the field, catalog changes for the tracked service clear
 * it, and account events are mapped to user info. The field is written inside map and read inside
 * filter, so it changes only as events reach a subscriber, and the removal filter compares against
 * the value the field holds when each event arrives.
 */
package app.servicestate;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.events.EventBus;
import app.client.base.main.core.events.AccountEvent;
import app.core.events.CatalogChangedEvent;
import app.core.events.ServiceChangedEvent;
import app.di.ServiceLocator;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

public final class ServiceTracker {
    public Service service;
    public Flowable<Service> serviceChanged;
    public Flowable<Service> serviceRemoved;
    public Flowable<UserInfo> userInfoChanged;

    public ServiceTracker() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        // Read once at construction; after that, only the two event streams change the field.
        Service current = serviceLocator.getServiceManager().getCurrentService();
        this.service = current;
        Flowable<ServiceChangedEvent> events = EventBus.listen(ServiceChangedEvent.class);
        ActiveServiceFilter activeServiceFilter = ActiveServiceFilter.INSTANCE;
        Flowable<Service> serviceChanges = events.filter(activeServiceFilter).map(new Function<ServiceChangedEvent, Service>() {
            @Override
            public Service apply(ServiceChangedEvent serviceChangedEvent) {
                Intrinsics.checkNotNullParameter(serviceChangedEvent, "");
                // The write happens per event delivered to a subscriber. With no subscriber, the
                // field keeps its old value, and with several subscribers, each one repeats the
                // write.
                ServiceTracker.this.service = serviceChangedEvent.service;
                return serviceChangedEvent.service;
            }
        });
        Intrinsics.checkNotNullExpressionValue(serviceChanges, "RxBus.getDefault()\n     \u2026e = it.service; service }");
        this.serviceChanged = serviceChanges;
        // only events for the tracked service clear it
        Flowable<Service> serviceRemovals = EventBus.listen(CatalogChangedEvent.class).filter(new io.reactivex.functions.Predicate<CatalogChangedEvent>() {
            @Override
            public boolean test(CatalogChangedEvent catalogChangedEvent) {
                Intrinsics.checkNotNullParameter(catalogChangedEvent, "");
                return Intrinsics.areEqual(catalogChangedEvent.service, ServiceTracker.this.service);
            }
        }).map(new Function<CatalogChangedEvent, Service>() {
            @Override
            public Service apply(CatalogChangedEvent catalogChangedEvent) {
                Intrinsics.checkNotNullParameter(catalogChangedEvent, "");
                // Clearing before emitting means later catalog events for the same service no
                // longer pass the filter above.
                ServiceTracker.this.service = null;
                return catalogChangedEvent.service;
            }
        });
        Intrinsics.checkNotNullExpressionValue(serviceRemovals, "RxBus.getDefault()\n     \u2026 it.service\n            }");
        this.serviceRemoved = serviceRemovals;
        // User info comes from the event's own service, not from the tracked field, so it is
        // emitted for every account event.
        Flowable<UserInfo> userInfoChanges = EventBus.listen(AccountEvent.class).map(UserInfoMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(userInfoChanges, "RxBus.getDefault()\n     \u2026ce.userInfo\n            }");
        this.userInfoChanged = userInfoChanges;
    }

    public Service getService() {
        return service;
    }

    /**
     * getServiceSelected returns serviceChanged, and getServiceCleared returns serviceRemoved;
     * each call returns the same stream instance.
     */
    public Flowable<Service> getServiceSelected() {
        return serviceChanged;
    }

    public Flowable<Service> getServiceCleared() {
        return serviceRemoved;
    }

    public Flowable<UserInfo> getUserInfoChanges() {
        return userInfoChanged;
    }
}
