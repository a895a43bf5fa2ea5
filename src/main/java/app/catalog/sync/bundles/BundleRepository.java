/*
 * Keeps the bundle catalog, the user's bundle products and two views derived from them for the
 * current service as BehaviorSubjects of ViewState, so late subscribers get the latest state.
 * updateSubscriptions starts the loads on background schedulers and rebuilds the derived chains,
 * and the observer classes write results back on the main thread. Each load captures the state it
 * emitted, and its callback writes only if the subject still holds that state, so a superseded
 * load is ignored rather than cancelled. loadCatalog then fills each bundle's publications,
 * guarded by loading and reloadPending.
 */
package app.catalog.sync.bundles;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.features.NewsApi;
import app.core.dialogs.ViewState;
import app.article.share.LibraryHelper;
import app.core.events.CatalogChangedEvent;
import app.core.events.FilterChangedEvent;
import app.catalog.events.ProductResetEvent;
import app.core.events.ServiceChangedEvent;
import app.core.events.ServiceStatusRequest;
import app.user.bundle.UserBundle;
import app.account.rpc.ActiveBundlesLoader;
import app.account.rpc.BundlesLoader;
import app.catalog.sync.CatalogUpdater;
import app.catalog.sync.CatalogUpdaterRegistry;
import app.catalog.sync.Publication;
import app.di.ServiceLocator;
import app.events.EventBus;
public final class BundleRepository {
    /**
     * True while a loadCatalog task is in flight; refreshIfReady then only sets reloadPending.
     */
    public boolean loading;
    /**
     * Set when a refresh arrives during loadCatalog; a finished load that resolved nothing runs
     * once more if it is set.
     */
    public boolean reloadPending;
    /**
     * Event bus subscriptions made in the constructor.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Load subscriptions; ServiceRemovedObserver clears them, otherwise stale results are dropped
     * by the state check in each callback.
     */
    public final io.reactivex.disposables.CompositeDisposable pendingDisposables;
    /**
     * Service the subjects describe; null until updateSubscriptions finds a service, and again
     * after a catalog change for that service.
     */
    public Service currentService;
    /**
     * Feeds filteredSubject; rebuilt only when the service changes.
     */
    public io.reactivex.disposables.Disposable bundlesSubscription;
    /**
     * Feeds combinedSubject; rebuilt whenever either load restarts.
     */
    public io.reactivex.disposables.Disposable combinedSubscription;
    public final io.reactivex.subjects.BehaviorSubject<ViewState<List<Bundle>>> bundlesSubject;
    public final Context context;
    public final io.reactivex.subjects.BehaviorSubject<ViewState<List<UserBundle>>> productsSubject;
    /**
     * Catalog bundles kept to those listed in the subscription, written by
     * FilteredBundlesObserver.
     */
    public io.reactivex.subjects.BehaviorSubject<ViewState<List<Bundle>>> filteredSubject;
    /** The catalog bundles a purchased product is matched against (the bundles' subject). */
    public final io.reactivex.subjects.BehaviorSubject<ViewState<List<Bundle>>> purchasesSubject;
    /**
     * Products paired with their catalog bundles by BundleProductCombiner.
     */
    public io.reactivex.subjects.BehaviorSubject<ViewState<List<kotlin.Pair<UserBundle, Bundle>>>> combinedSubject;

    public BundleRepository(Context context) {
        this.context = context;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.pendingDisposables = new io.reactivex.disposables.CompositeDisposable();
        this.bundlesSubject = io.reactivex.subjects.BehaviorSubject.createDefault(new ViewState.Idle<>());
        this.productsSubject = io.reactivex.subjects.BehaviorSubject.createDefault(new ViewState.Idle<>());
        this.filteredSubject = io.reactivex.subjects.BehaviorSubject.createDefault(new ViewState.Idle<>());
        // Same object as bundlesSubject, so every bundle state emitted there shows here too.
        this.purchasesSubject = this.bundlesSubject;
        this.combinedSubject = io.reactivex.subjects.BehaviorSubject.createDefault(new ViewState.Idle<>());
        // Each event handler runs on the main thread, like the load callbacks.
        disposables.add(EventBus.listen(ServiceChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SubscriptionChangeObserver<>(this)));
        disposables.add(EventBus.listen(CatalogChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ServiceRemovedObserver<>(this)));
        disposables.add(EventBus.listen(ProductResetEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ProductResetObserver<>(this)));
        disposables.add(EventBus.listen(FilterChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RefreshObserver<>(this)));
        disposables.add(EventBus.listen(ServiceStatusRequest.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RefreshOnEventObserver<>(this)));
        // Starts loading at once if a service is current; otherwise a later updateSubscriptions
        // call does.
        updateSubscriptions();
    }

    /**
     * Entry point for the refresh observers: it needs a current service and a bundle list already
     * in bundlesSubject, then either defers to a running catalog load or starts one. Example:
     * three loaded bundles, all with empty prepaid issues and no load running, start loadCatalog;
     * if one already has a publication, nothing happens.
     */
    public static final void refreshIfReady(BundleRepository bundleRepository) {
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        if (service == null) {
            return;
        }
        ViewState<List<Bundle>> state = bundleRepository.bundlesSubject.getValue();
        List<Bundle> bundles = state != null ? state.getValue() : null;
        // A state whose value is null, as the Loading states built here have, leaves nothing to
        // resolve.
        if (bundles == null) {
            return;
        }
        boolean reload = false;
        if (bundleRepository.loading) {
            // No reload now: the running load runs again on finish only if it resolved nothing.
            bundleRepository.reloadPending = true;
        } else {
            // reload only while no bundle has its publications resolved
            reload = true;
            ViewState<List<Bundle>> current = bundleRepository.bundlesSubject.getValue();
            List<Bundle> currentBundles = current != null ? current.getValue() : null;
            if (currentBundles != null) {
                for (Bundle bundle : currentBundles) {
                    if (!bundle.getPrepaidIssues().isEmpty()) {
                        reload = false;
                        break;
                    }
                }
            }
        }
        if (reload) {
            bundleRepository.loadCatalog(service, bundles);
        }
    }

    /** The bundles offered on the current service. */
    public final io.reactivex.subjects.BehaviorSubject<ViewState<List<Bundle>>> getLatestIssuesSubject() {
        return filteredSubject;
    }

    public final void load() {
        updateSubscriptions();
    }

    /**
     * Decides which loads to restart for the current service and rewires the derived chains; it is
     * called from the constructor, load, ProductResetObserver and SubscriptionChangeObserver.
     */
    public final void updateSubscriptions() {
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        if (service == null) {
            return;
        }
        // A different service forces both loads; otherwise a load restarts only if its subject is
        // still in its unloaded (idle) state.
        boolean serviceChanged = !Objects.equals(service, this.currentService);
        boolean reloadBundles = serviceChanged || NewsApi.isInProgress(this.bundlesSubject.getValue());
        boolean reloadProducts = serviceChanged || NewsApi.isInProgress(this.productsSubject.getValue());
        // Stored before the chains below are built, because their observers compare against it to
        // drop emissions for another service.
        this.currentService = service;
        if (reloadBundles) {
            // Resets the catalog bookkeeping: a running loadCatalog will see a different state on
            // return and leave these flags alone.
            this.loading = false;
            this.reloadPending = false;
            this.bundlesSubject.onNext(new ViewState.Loading<>(null, false));
            // The state just emitted is the token the callbacks compare with Objects.equals before
            // writing.
            ViewState pendingResource = this.bundlesSubject.getValue();
            BundlesLoader loader = new BundlesLoader<>(service);
            io.reactivex.Single single = io.reactivex.Single.fromCallable(loader).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            this.pendingDisposables.add(single.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BundlesLoadedConsumer<>(this, pendingResource, service), new BundlesErrorConsumer<>(this, pendingResource)));
        }
        if (reloadProducts) {
            ViewState.Loading pendingResource = new ViewState.Loading<>(null, false);
            this.productsSubject.onNext(pendingResource);
            ActiveBundlesLoader loader = new ActiveBundlesLoader<>(service);
            io.reactivex.Single single = io.reactivex.Single.fromCallable(loader).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            // retry(3) resubscribes and so calls the loader again up to three more times, four
            // attempts in all, before the error observer runs; the bundle load has no retry.
            this.pendingDisposables.add(single.retry(3L).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ProductListObserver<>(this, pendingResource), new ProductListErrorObserver<>(this, pendingResource)));
        }
        if (reloadBundles || reloadProducts) {
            // The old chain is disposed first so only one combiner writes combinedSubject; both
            // subjects already hold a value, so combineLatest emits right away.
            io.reactivex.disposables.Disposable combined = this.combinedSubscription;
            if (combined != null) {
                combined.dispose();
            }
            this.combinedSubscription = io.reactivex.Observable.combineLatest(this.bundlesSubject, this.productsSubject, BundleProductCombiner.INSTANCE).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ServiceBundlesObserver<>(this, service), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        }
        if (serviceChanged) {
            io.reactivex.disposables.Disposable bundles = this.bundlesSubscription;
            if (bundles != null) {
                bundles.dispose();
            }
            // Pairs the subscription state for the service with the bundle state through
            // ResourceCombiner; FilteredBundlesObserver turns the pair into the filtered list.
            this.bundlesSubscription = io.reactivex.Observable.combineLatest(ServiceLocator.getInstance().subscriptionRepository.loadService(service), this.bundlesSubject, ResourceCombiner.INSTANCE).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new FilteredBundlesObserver<>(this, service), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        } else if (NewsApi.isInProgress(this.filteredSubject.getValue())) {
            ServiceLocator.getInstance().subscriptionRepository.loadService(service);
        }
    }

    /**
     * Runs the publication lookup on the computation scheduler and, if it resolved anything,
     * re-emits the same bundle list as Success. Callers pass the list held by bundlesSubject, and
     * the task changes those Bundle objects in place.
     */
    public final void loadCatalog(Service service, List<Bundle> bundles) {
        // Token: results apply only while the subject still holds this state, so a restart in
        // updateSubscriptions or a service removal voids this load.
        ViewState pendingResource = this.bundlesSubject.getValue();
        this.loading = true;
        this.reloadPending = false;
        // resolves the publications of every bundle from the catalog of the service
        Callable task = new Callable() {
            @Override
            public Object call() {
                CatalogUpdater updater = CatalogUpdaterRegistry.getUpdater(service);
                // While the service's catalog is updating no lookup runs and the task returns
                // FALSE.
                if (!updater.updating) {
                    // Keys dedupe cids shared by several bundles and keep first-seen order, with
                    // null marking a cid not yet found. Example: bundles with cids a, b and b, c
                    // query a, b and c once each.
                    LinkedHashMap map = new LinkedHashMap<>();
                    for (Bundle bundle : bundles) {
                        for (String cid : bundle.getCids()) {
                            map.put(cid, null);
                        }
                    }
                    NewspaperFilter filter = NewsApi.createAllFilter();
                    filter.setService(service);
                    filter.cidList = kotlin.collections.CollectionsKt.toList(map.keySet());
                    // blockingGet waits on this computation thread for the provider's result.
                    Iterable publications = ServiceLocator.getInstance().getNewspaperProvider().filter(filter).blockingGet();
                    for (Publication publication : (Iterable<Publication>) publications) {
                        map.put(publication.cid, publication);
                    }
                    for (Bundle bundle : bundles) {
                        for (NewspaperBundleInfo info : bundle.getInfos()) {
                            Publication publication = (Publication) map.get(info.getCid());
                            if (publication != null) {
                                // Appends to the bundle's existing list; a null issue date or
                                // title keeps the info's earlier value.
                                bundle.getPrepaidIssues().add(publication);
                                Date date = publication.issueDate;
                                if (date != null) {
                                    info.setIssueDate(date);
                                }
                                String title = publication.title;
                                if (title != null) {
                                    info.setTitle(title);
                                }
                                info.setPeriodicity(publication.getScheduleType());
                            }
                        }
                    }
                    // TRUE whenever any bundle had a cid, even if the provider returned none of
                    // them; only bundles without cids give FALSE here.
                    if (!map.isEmpty()) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
        };
        this.pendingDisposables.add(io.reactivex.Single.fromCallable(task).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                Boolean isLoaded = (Boolean) o;
                if (Objects.equals(bundlesSubject.getValue(), pendingResource)) {
                    loading = false;
                    // FALSE leaves the subject as it was; a refresh that arrived meanwhile gets
                    // one more run.
                    if (isLoaded) {
                        bundlesSubject.onNext(new ViewState.Success<>(bundles, false));
                    } else if (reloadPending) {
                        loadCatalog(service, bundles);
                    }
                }
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                Throwable error = (Throwable) o;
                // An error replaces the bundle state with the state LibraryHelper.toError builds,
                // again only for the current token.
                if (Objects.equals(bundlesSubject.getValue(), pendingResource)) {
                    loading = false;
                    bundlesSubject.onNext(LibraryHelper.toError(error, context));
                }
            }
        }));
    }

    /** Cancels the user's bundle product on the service and drops it from the products; the request runs on the io scheduler, the result comes on the main thread. */
    public final io.reactivex.Completable cancelBundle(Service service, int userProductId) {
        // Nothing runs until the caller subscribes, and the refresh action runs only on
        // completion, not on error.
        return io.reactivex.Completable.fromAction(new app.account.rpc.CancelBundleTask(userProductId, service))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(new BundleRefreshAction(this, service, userProductId));
    }
}
