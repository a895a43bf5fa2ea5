/*
 * Derives one online/offline boolean and publishes it through statusSubject, which is seeded with
 * false. The value is recomputed on hotzone status changes, on AppSettings list emissions through
 * LoadedIssuesConsumer, and on service deleted or changed events. For those events,
 * checkServiceDetails first fetches the selected service's subscription state when it is missing.
 * All subscriptions collect in disposables, and updateOnlineStatus emits only when the value
 * actually changes.
 */
package app.core.dialogs;

import com.evsanor.pressreader.android.core.Service;

import app.events.EventBus;
import app.news.mobile.android.data.config.AppConfiguration;
import app.di.ServiceLocator;
import app.core.events.ServiceChangedEvent;
import app.core.events.ServiceDeletedEvent;
import app.features.NewsApi;
import app.hotzone.HotzoneController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectivityMonitor {

    public final HotzoneController hotzoneController;
    public final AppSettings reachabilityService;
    public final AppConfiguration appConfiguration;
    public final BehaviorSubject<Boolean> statusSubject;
    public CompositeDisposable disposables;

    public ConnectivityMonitor(final AppSettings reachabilityService,
            final HotzoneController hotzoneController,
            final AppConfiguration appConfiguration) {

        Intrinsics
                .checkNotNullParameter(reachabilityService, "reachabilityService");
        Intrinsics
                .checkNotNullParameter(hotzoneController, "hotzoneController");
        Intrinsics
                .checkNotNullParameter(appConfiguration, "appConfiguration");
        this.reachabilityService = reachabilityService;
        this.hotzoneController = hotzoneController;
        this.appConfiguration = appConfiguration;
        BehaviorSubject<Boolean> subject = BehaviorSubject.create();
        Intrinsics
                .checkNotNullExpressionValue(subject, "BehaviorSubject.create<Boolean>()");
        statusSubject = subject;
        disposables = new CompositeDisposable();

        // Seeding gives subscribers an immediate value, so the first recomputation emits only if
        // the status turns out true.
        statusSubject.onNext(false);
        Consumer<Object> hotzoneStatus = status -> updateOnlineStatus();
        disposables.add(hotzoneController.addStatusListener(hotzoneStatus));

        LoadedIssuesConsumer reachabilityStatus =
                new LoadedIssuesConsumer(this);
        // Subscribing here may run AppSettings.refreshIfStale when this is its first observer.
        disposables.add(reachabilityService.subscribe(reachabilityStatus));

        disposables.add(EventBus.instance.observe(ServiceDeletedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ServiceDeletedEvent>() {
            @Override
            public void accept(ServiceDeletedEvent event) {
                checkServiceDetails(ConnectivityMonitor.this);
            }
        }));

        disposables.add(EventBus.instance.observe(ServiceChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ServiceChangedEvent>() {
            @Override
            public void accept(ServiceChangedEvent event) {
                checkServiceDetails(ConnectivityMonitor.this);
            }
        }));
    }

    /**
     * When the selected service has no serviceInfo, its subscription state is fetched on the io
     * scheduler and passed to ReadyConsumer on the main thread, with errors only printed. A null
     * service, or one already holding serviceInfo, recomputes the status at once.
     */
    public static final void checkServiceDetails(final ConnectivityMonitor monitor) {
        Service service = ServiceLocator.getInstance().getServiceManager()
                .getSelectedService();
        if (service != null && service.serviceInfo == null) {
            monitor.disposables.add(
                    io.reactivex.Single.fromCallable(() -> NewsApi.getSubscriptionState(service)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ReadyConsumer<>(monitor), Throwable::printStackTrace));
        } else {
            monitor.updateOnlineStatus();
        }

    }

    /**
     * isOnline stays false whenever a primary service is reachable. Otherwise it is true when the
     * hotzone's last status is connected, or when offline access is allowed and the selected
     * service is authorized, or when that service's subscription state is active.
     */
    public final void updateOnlineStatus() {
        boolean isOnline = false;
        if (!reachabilityService.hasActiveService()) {
            if (hotzoneController.lastStatus.isConnected()) {
                isOnline = true;
            } else {
                Service service = ServiceLocator.getInstance().getServiceManager()
                        .getSelectedService();
                SubscriptionState subscription = (service != null)
                        ? service.serviceInfo : null;
                // Because && binds tighter than ||, this reads as (offline access and authorized
                // service) or (non-null subscription and active).
                if (((appConfiguration.appMode.offlineAccess && service != null && service.isAuthorized()) || (
                        subscription != null) && subscription.isActive())) {
                    isOnline = true;
                }
            }
        }
        // Comparing against the current value avoids emitting the same status twice in a row.
        if (!Intrinsics.areEqual(statusSubject.getValue(),
                isOnline)) {
            statusSubject.onNext(isOnline);
        }

    }
}
