/*
 * Per-filter cache of publication lists with asynchronous loading. cache holds each filter's
 * ViewState and delayedLoads marks filters requested again while their load was running;
 * loadNewspapers sets an entry to Loading, and FilterResultConsumer or FilterErrorConsumer
 * replaces it and repeats a delayed request. Event-bus subscriptions made in the constructor prune
 * entries when the catalog, service, favorites or featured lists change, and release disposes them
 * together with running loads.
 */
package app.catalog.issues;

import app.events.EventBus;
import app.core.dialogs.ViewState;
import app.catalog.sync.Publication;
import app.core.events.CatalogChangedEvent;
import app.core.events.FavoriteChangedEvent;
import app.core.events.FavoritesRefreshRequest;
import app.core.events.FeaturedChangedEvent;
import app.core.events.FeaturedRefreshRequest;
import app.core.events.ServiceChangedEvent;
import app.di.ServiceLocator;
import app.features.NewsApi;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class NewspaperCache {
    /**
     * Keyed by NewspaperFilter, so lookups rely on that class's equals and hashCode; an entry is
     * Loading while its load runs.
     */
    public final HashMap<NewspaperFilter, ViewState<List<Publication>>> cache;
    /**
     * Only true is ever stored here; an absent key reads as false in FilterResultConsumer.
     */
    public final HashMap<NewspaperFilter, Boolean> delayedLoads;
    /**
     * Holds the event subscriptions and every load started here, so disposing it in release stops
     * both.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Resolved through NewspaperProviderLookup on first use; kotlin's default lazy is
     * synchronized, so FilterLoadMapper's first access on a computation thread resolves it only
     * once.
     */
    public final kotlin.Lazy provider$delegate;

    public NewspaperCache() {
        io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        this.disposables = compositeDisposable;
        this.provider$delegate = kotlin.LazyKt.lazy(NewspaperProviderLookup.INSTANCE);
        this.cache = new HashMap<>();
        this.delayedLoads = new HashMap<>();
        EventBus eventBus = EventBus.instance;
        // Every handler runs on the thread from io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), so the two maps are only touched
        // there and need no locking.
        compositeDisposable.add(eventBus.listen(CatalogChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                // Catalog and service changes both drop entries whose filter's first service is no
                // longer registered.
                removeUnavailable(NewspaperCache.this);
            }
        }));
        compositeDisposable.add(eventBus.listen(ServiceChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                removeUnavailable(NewspaperCache.this);
            }
        }));
        compositeDisposable.add(eventBus.listen(FavoriteChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                removeMatching(NewspaperCache.this, FavoritesFilterPredicate.INSTANCE);
                // The favorites entries are gone before the refresh request is published, so a
                // getNewspapers call made in response finds no cached entry for those filters.
                EventBus.instance.subject.onNext(new FavoritesRefreshRequest());
            }
        }));
        // Featured changes follow the favorites pattern with FeaturedFilterPredicate and
        // FeaturedRefreshRequest.
        compositeDisposable.add(eventBus.listen(FeaturedChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                removeMatching(NewspaperCache.this, FeaturedFilterPredicate.INSTANCE);
                EventBus.instance.subject.onNext(new FeaturedRefreshRequest());
            }
        }));
    }

    /**
     * Matching keys are first copied into a list and removed in a second pass, because removing
     * from a HashMap while iterating its keySet with a plain iterator throws
     * ConcurrentModificationException. Each match also leaves delayedLoads, so a load still
     * running for it is not repeated.
     */
    public static final void removeMatching(NewspaperCache newspaperCache, kotlin.jvm.functions.Function1 predicate) {
        Iterable keySet = newspaperCache.cache.keySet();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keySet, "newspapers.keys");
        ArrayList matches = new ArrayList();
        Iterator it = keySet.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if ((Boolean) predicate.invoke(next)) {
                matches.add(next);
            }
        }
        Iterator iterator = matches.iterator();
        while (iterator.hasNext()) {
            NewspaperFilter newspaperFilter = (NewspaperFilter) iterator.next();
            newspaperCache.cache.remove(newspaperFilter);
            newspaperCache.delayedLoads.remove(newspaperFilter);
        }
    }

    /**
     * Entries stay only while their filter's first service is among the ServiceManager's current
     * services; removal goes through the entry-set iterator, which allows it during iteration.
     */
    public static final void removeUnavailable(NewspaperCache newspaperCache) {
        Objects.requireNonNull(newspaperCache);
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        List<Service> services = serviceLocator.getServiceManager().getServices();
        Iterator<Map.Entry<NewspaperFilter, ViewState<List<Publication>>>> iterator = newspaperCache.cache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<NewspaperFilter, ViewState<List<Publication>>> next = iterator.next();
            if (!services.contains(kotlin.collections.CollectionsKt.first(next.getKey().services))) {
                iterator.remove();
            }
            newspaperCache.delayedLoads.remove(next.getKey());
        }
    }

    /** Forgets every loaded list, so the next request loads again. */
    public final void clear() {
        this.delayedLoads.clear();
        this.cache.clear();
    }

    /** Each filter's cached state, as the hub reads it without starting a load. */
    public final HashMap<NewspaperFilter, ViewState<List<Publication>>> getResults() {
        return this.cache;
    }

    /**
     * Unlike clear, this also disposes subscriptions and running loads; a disposed
     * CompositeDisposable disposes anything added later at once, so the cache stops reacting to
     * events for good.
     */
    public final void release() {
        this.delayedLoads.clear();
        this.cache.clear();
        this.disposables.dispose();
    }

    /**
     * Entry point for callers: loads with notifyOnEmpty false, so a sentinel result restores the
     * old state without calling loadCompletion.
     */
    public final ViewState<List<Publication>> getNewspapers(NewspaperFilter newspaperFilter, kotlin.jvm.functions.Function1<? super ViewState<List<Publication>>, kotlin.Unit> loadCompletion) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadCompletion, "loadCompletion");
        return loadNewspapers(newspaperFilter, false, loadCompletion);
    }

    /** The cached state of the filter at once; loadCompletion gets it when a load ends (see getNewspapers). */
    public final ViewState<List<Publication>> load(NewspaperFilter newspaperFilter, kotlin.jvm.functions.Function1<? super ViewState<List<Publication>>, kotlin.Unit> loadCompletion) {
        return getNewspapers(newspaperFilter, loadCompletion);
    }

    /**
     * Returns at once and never blocks: a Loading entry only marks the filter as delayed and is
     * returned; when NewsApi.isNullOrLoading accepts the entry a load is started; any other entry
     * is returned unchanged. loadCompletion is called later, on the main thread, by the consumers
     * of a started load.
     */
    public final ViewState<List<Publication>> loadNewspapers(NewspaperFilter newspaperFilter, boolean notifyOnEmpty, kotlin.jvm.functions.Function1<? super ViewState<List<Publication>>, kotlin.Unit> loadCompletion) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadCompletion, "loadCompletion");
        ViewState<List<Publication>> viewState = this.cache.get(newspaperFilter);
        if (viewState instanceof ViewState.Loading) {
            // repeated once the running load completes
            this.delayedLoads.put(newspaperFilter, Boolean.TRUE);
        } else if (NewsApi.isNullOrLoading(viewState)) {
            // A missing entry starts from a fresh Idle state, which becomes the pre-load state the
            // consumers restore or copy.
            ViewState<List<Publication>> viewState2 = this.cache.get(newspaperFilter);
            if (viewState2 == null) {
                viewState2 = new ViewState.Idle<>();
            }
            // Only the filter's first service is used for the database check; with no services
            // nothing starts and the old entry, null if none, is returned.
            Service service = !newspaperFilter.services.isEmpty() ? newspaperFilter.services.get(0) : null;
            if (service != null) {
                // The Loading entry is stored before subscribing, so a second call for the same
                // filter is deferred instead of starting a second load.
                this.cache.put(newspaperFilter, viewState2.copyLoading(viewState2.getValue(), viewState2.isRetained()));
                // A new list per load acts as the sentinel: FilterLoadMapper emits this exact
                // instance and FilterResultConsumer tests it with ==, so an empty provider result,
                // being another instance, is never mistaken for it.
                ArrayList emptyResponse = new ArrayList();
                // The database check and the filtering run on io.reactivex.schedulers.Schedulers.computation(). Results are delivered
                // back on io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
                this.disposables.add(io.reactivex.Single.fromCallable(new CatalogFetcher2<>(service)).flatMap(new FilterLoadMapper<>(this, emptyResponse, newspaperFilter)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new FilterResultConsumer<>(this, newspaperFilter, emptyResponse, viewState2, notifyOnEmpty, loadCompletion), new FilterErrorConsumer<>(this, viewState2, newspaperFilter, loadCompletion)));
            }
            return this.cache.get(newspaperFilter);
        }
        return viewState;
    }
}
