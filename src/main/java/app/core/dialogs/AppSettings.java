/*
 * Tracks which configured services are currently reachable and chooses one to use. The constructor
 * registers consumers on a connectivity stream and on ServiceChangedEvent and filtered
 * CatalogChangedEvent streams, then requests an initial check. Checks are submitted as
 * ReachabilityCheckTask work to a one-thread TaskQueue. The shared services list holds the
 * reachable snapshot, and emitServices publishes it through a BehaviorSubject to listeners on the
 * main thread. Read methods copy that snapshot, drop entries the ServiceManager no longer lists,
 * and rank the rest, preferring primary services.
 */
package app.core.dialogs;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.account.rpc.PingChecker;
import app.events.EventBus;
import app.di.ServiceLocator;
import app.core.events.CatalogChangedEvent;
import app.core.events.ServiceChangedEvent;
import app.features.NewsApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Master of a selected service. Knows about other services and reachability of
 * networks.
 */
public class AppSettings {

    /**
     * Service request is performed less often than this interval (ms)
     */
    private static final int SERVICE_REFRESH_THRESHOLD = 5 * 60 * 1000;

    /**
     * hotzoneSubscription holds the connectivity observer, hotzoneDisposable the
     * ServiceChangedEvent listener and networkDisposable the filtered CatalogChangedEvent
     * listener.
     */
    public final Disposable hotzoneSubscription;
    public final Disposable hotzoneDisposable;
    public final Disposable networkDisposable;
    /**
     * Core and maximum pool size are both 1, so checks run one at a time in submission order, with
     * at most 128 waiting in the TaskQueue's work queue.
     */
    public final TaskQueue executor;
    /**
     * A BehaviorSubject replays the latest list to each new subscriber; emitServices pushes the
     * live services list itself, not a copy.
     */
    public final BehaviorSubject<List<Service>> servicesSubject;
    public final PingChecker serviceStore;
    public final ServiceManager serviceRepository;
    /**
     * The reachable snapshot; loadServices copies it and isReachable reads it while holding the
     * list's own monitor.
     */
    public final List<Service> services = new ArrayList<>();

    /**
     * refreshIfStale requests a check once this differs from the current time by more than
     * SERVICE_REFRESH_THRESHOLD (300000 ms) in either direction.
     */
    public long lastUpdateTime;
    public long lastRequestTime;
    /**
     * Returned by isReachable() and used as the last fallback of hasUnavailableService.
     */
    public boolean reachable;

    public AppSettings(
            final PingChecker serviceStore,
            final ServiceManager serviceRepository) {
        this.serviceStore = serviceStore;
        this.serviceRepository = serviceRepository;
        this.servicesSubject = BehaviorSubject.create();
        executor = new TaskQueue("ServiceReachability", 1, 1);

        // Connectivity changes are delivered to ServicesCheckConsumer, which is handed this
        // instance.
        hotzoneSubscription = NewsApi.observeConnectivity(
                new ServicesCheckConsumer(this));

        hotzoneDisposable = EventBus.instance.listen(ServiceChangedEvent.class)
                .observeOn(Schedulers.computation())
                .subscribe(new ServiceAddedConsumer(this));

        // Only CatalogChangedEvents that pass EnabledFilterPredicate reach the consumer; both
        // event listeners move their work onto the computation scheduler, off the posting thread.
        networkDisposable = EventBus.instance.listen(CatalogChangedEvent.class)
                .filter(EnabledFilterPredicate.INSTANCE)
                .observeOn(Schedulers.computation())
                .subscribe(new ServiceRemovedConsumer(this));

        // The initial check is skipped when ServiceLocator.getInstance() is still null at construction
        // time.
        requestRefresh();
    }

    // Schedules a reachability check on the executor
    public final void requestRefresh() {
        // The request is dropped, not deferred, while ServiceLocator.getInstance() is null.
        if (ServiceLocator.getInstance() != null) {
            // Passes false as the last argument, where forceRefresh passes true. If the queue is
            // full the task is dropped and the rejection is only logged by TaskQueue.submit.
            executor.submit(new ReachabilityCheckTask(this, "ServiceReachable", false));
        }
    }

    /**
     * Zeroes lastRequestTime before submitting a task flagged true; like requestRefresh, it does
     * nothing while ServiceLocator.getInstance() is null.
     */
    public void forceRefresh() {
        lastRequestTime = 0;
        if (ServiceLocator.getInstance() != null) {
            executor.submit(new ReachabilityCheckTask(this, "ServiceReachable",
                    true));
        }
    }


    /**
     * Groups hotzone services by URL, creating a LinkedList for the first service seen under each
     * URL; non-hotzone services are ignored. For example, two hotzone services sharing one URL end
     * up in a single list in insertion order.
     */
    public final void addIfWorking(final Map<String, List<Service>> hotzone,
            final String url,
            final Service service) {
        if (service.hotzone) {
            if (!hotzone.containsKey(url)) {
                hotzone.put(url, new LinkedList<>());
            }

            hotzone.get(url).add(service);
        }
    }

    public void refreshIfStale() {
        // Math.abs makes a clock set backwards also count as stale; with lastUpdateTime still 0
        // the difference is always far above 300000, so the first call requests a check.
        if (Math.abs(System.currentTimeMillis() - lastUpdateTime) > SERVICE_REFRESH_THRESHOLD) {
            requestRefresh();
        }
    }

    /**
     * Tests only the first service of each URL group and, on success, adds the whole group, so
     * services that share a URL pass or fail together. Each group list must be non-empty, because
     * get(0) throws otherwise.
     */
    public final void collectReachable(
            final int timeout,
            final List<Service> reachableServices,
            final Map<String, List<Service>> serviceGroups,
            final boolean forceCheck) {
        for (List<Service> services : serviceGroups.values()) {
            Service service = services.get(0);
            if (forceCheck) {
                if (serviceStore.ping(service, timeout)) {
                    reachableServices.addAll(services);
                }
            } else {
                boolean testReachibility = Math.abs(
                        service.lastReachabilityCheck - System.currentTimeMillis())
                        > SERVICE_REFRESH_THRESHOLD;
                if (!testReachibility || serviceStore.ping(service, timeout)) {
                    reachableServices.addAll(services);
                }
            }
        }
    }

    /**
     * Creates a copy of the list of reachable services. Triggers a refresh
     * if entries unknown to the repository were dropped.
     *
     * @return a snapshot of reachable services
     */
    public List<Service> getServices() {
        return loadServices(false, false);
    }

    public List<Service> getFilteredServices(boolean includeDisabled) {
        return loadServices(includeDisabled, false);
    }

    /**
     * Copies the snapshot under its lock, then filters the copy outside it, so callers always get
     * a private list they may modify.
     */
    public List<Service> loadServices(boolean includeDisabled, boolean waitForRefresh) {
        List<Service> copy;
        synchronized (services) {
            copy = new ArrayList<>(services);
        }
        List<Service> all = serviceRepository.getServices();
        boolean changed = false;
        boolean hasEnabled = false;
        int i = 0;
        // Removes in place and advances i only when an entry is kept, so the element shifted into
        // slot i is examined next. For example, [A, X, B] with X unknown: A is kept at 0, X is
        // removed, B moves to 1 and is checked there.
        while (i < copy.size()) {
            Service copyService = copy.get(i);
            if (!all.contains(copyService)) {
                copy.remove(i);
                changed = true;
            } else {
                hasEnabled |= copyService.primary;
                i++;
            }
        }
        // Reads the live list without the lock. Either branch only schedules an asynchronous
        // check, and the current copy is returned without waiting for it.
        if (waitForRefresh && services.isEmpty()) {
            requestRefresh();
        } else if (changed) {
            refreshIfStale();
        }
        // When the flag is true and any retained service is primary, every non-primary entry is
        // removed. For example, [A(primary), B] becomes [A], while [B] alone stays [B].
        if (includeDisabled && hasEnabled && !copy.isEmpty()) {
            int i_2 = 0;
            while (i_2 < copy.size()) {
                if (!copy.get(i_2).primary) {
                    copy.remove(i_2);
                } else {
                    i_2++;
                }
            }
        }

        return copy;
    }

    /**
     * Preference order: a reachable primary service first; then the current service, the previous
     * service, or the first reachable one, if any are reachable; otherwise the current service, or
     * else the previous service, which may be null.
     */
    public Service pickBestService(final Service currentService) {
        List<Service> reachableServices = getFilteredServices(true);
        // The filtered list already holds only primary entries whenever it has any; if it holds
        // none, control falls through to the selection below.
        if (hasActiveService()) {
            for (Service service : reachableServices) {
                if (service.primary) {
                    return service;
                }
            }
        }

        Service selectedService = serviceRepository.getCurrentService();
        Service recentService = serviceRepository.previousService;

        // Try to select among available services
        if (!reachableServices.isEmpty()) {
            if (reachableServices.contains(selectedService)) {
                return selectedService;
            } else if (reachableServices.contains(recentService)) {
                return recentService;
            } else {
                return reachableServices.get(0);
            }
        } else if (selectedService != null) {
            // Last resort - return a configured service
            return selectedService;
        } else {
            return recentService;
        }
    }

    /**
     * True only when some repository service is both primary and in the reachable snapshot; an
     * empty repository gives false.
     */
    public boolean hasActiveService() {
        for (Service service : serviceRepository.getServices()) {
            if (service.primary && isReachable(service)) {
                return true;
            }
        }
        return false;
    }

    /**
     * All five conditions must hold; the null check on the current service precedes reading its
     * hotzone flag, and getServices may schedule a check as a side effect.
     */
    public boolean shouldUseHotzone() {
        return NewsApi.isNetworkConnected()
                && !getServices().isEmpty()
                && !hasActiveService()
                && serviceRepository.getCurrentService() != null
                && serviceRepository.getCurrentService().hotzone;
    }

    /** Whether a service was reachable at the last check. */
    public boolean isReachable() {
        return reachable;
    }

    public boolean isReachable(final Service service) {
        synchronized (services) {
            return !services.isEmpty() && services.contains(service);
        }
    }

    /**
     * The lock makes the observer check and the subscription atomic, so only the first of several
     * concurrent subscribers triggers refreshIfStale. ON_ERROR_MISSING forwards errors to RxJava's
     * global error handler.
     */
    public Disposable subscribe(final ServiceSelectionListener listener) {
        synchronized (servicesSubject) {
            boolean requestRefresh = !servicesSubject.hasObservers();
            if (requestRefresh) {
                refreshIfStale();
            }

            return servicesSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(listener, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    /**
     * Any Throwable thrown while emitting is printed, not rethrown, so the caller always
     * continues.
     */
    public final void emitServices() {
        try {
            servicesSubject.onNext(services);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline gives false, and any reachable non-primary service gives true. Otherwise a non-empty
     * repository yields the current service's reachability, and an empty one yields the reachable
     * flag. For example, with only primary A reachable and current, the result is true.
     */
    public boolean hasUnavailableService() {
        if (!NewsApi.isNetworkConnected()) {
            return false;
        }

        List<Service> reachableServices = getServices();
        for (Service service : reachableServices) {
            if (!service.primary) {
                return true;
            }
        }

        List<Service> allServices = serviceRepository.getServices();
        if (!allServices.isEmpty()) {
            return isReachable(serviceRepository.getCurrentService());
        }

        return reachable;
    }

    /**
     * Mutates and returns the caller's list. Collections.sort is stable, so reachable entries move
     * ahead of unreachable ones and keep their relative order. For example, [X, Y, Z] with Y and Z
     * reachable and current Z sorts to [Y, Z, X], and then becomes [Z, Y, X].
     */
    public List<Service> sortReachableFirst(final List<Service> myIssuesServices,
            final Service currentCatalogService) {
        final List<Service> reachableServices = getServices();

        // add non-listed selected service to the list
        if (currentCatalogService != null
                && !myIssuesServices.contains(currentCatalogService)) {
            myIssuesServices.add(currentCatalogService);
        }
        Collections.sort(myIssuesServices, new Comparator<Service>() {
            @Override
            public int compare(Service lhs, Service rhs) {
                boolean lhsAvailable = reachableServices.contains(lhs);
                boolean rhsAvailable = reachableServices.contains(rhs);
                // Returns 1 when only rhs is reachable, so rhs sorts ahead.
                if (lhsAvailable == rhsAvailable) {
                    return 0;
                } else if (rhsAvailable) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });

        if (currentCatalogService != null
                && reachableServices.contains(currentCatalogService)) {
            myIssuesServices.remove(currentCatalogService);
            myIssuesServices.add(0, currentCatalogService);
        }

        return myIssuesServices;
    }

    public interface ServiceSelectionListener extends Consumer<List<Service>> {

    }
}
