/*
 * Loads featured content for the hotspot the device is connected to and keeps its view states.
 * When hotzone support is enabled, the constructor registers statusListener. Each changed
 * connection status resets both states to Idle, posts a FeaturedRefreshRequest on the EventBus
 * and, if the status is available, asks the hotzone controller for content. fetchFeatured and
 * fetchFilteredFeatured each start work only from Idle, switch to Loading, fetch on an io thread
 * and hand the result to consumers on the main thread. All subscriptions go into one
 * CompositeDisposable.
 */
package app.catalog.issues;

import app.core.dialogs.AppSettings;
import app.core.dialogs.ViewState;
import app.core.events.FeaturedRefreshRequest;
import app.hotzone.callback.StatusConsumer;
import app.hotzone.model.ServiceStatus;
import app.analytics.tracking.AnalyticsTracker2;
import app.account.rpc.FeaturedMoshiHolder;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.core.rpc.FeaturedContentService;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;

import java.util.List;

public final class FeaturedRepository {
    /**
     * This field is static, so every instance shares it. FeaturedDocumentFilter writes it on each
     * featured load and filterDocuments reads it.
     */
    public static List<Document> featuredDocuments;
    /**
     * The last status statusListener has seen. It is null until the first status arrives, and
     * getHotSpotName reads its name.
     */
    public ServiceStatus connectionStatus;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final AnalyticsTracker analytics = new AnalyticsTracker();
    /**
     * Both states start Idle and go back to Idle through resetState, which is what lets the fetch
     * methods run again.
     */
    public ViewState<List<FeaturedContent.FeaturedContentPublication>> publications = new ViewState.Idle<>();
    public ViewState<List<FeaturedContent>> featuredContent = new ViewState.Idle<>();
    public String catalogKey = "";
    public final FeaturedContentService featuredContentService = new FeaturedContentService();
    /**
     * The Moshi adapter that FeaturedResponseParser uses to turn the fetched JSON into a response
     * object.
     */
    public final com.squareup.moshi.JsonAdapter<FeaturedContentHotSpotResponse> jsonParser = FeaturedMoshiHolder.moshi.adapter(FeaturedContentHotSpotResponse.class);
    // reloads featured content whenever the connection status changes
    public final StatusConsumer statusListener = new StatusConsumer() {
        @Override
        public void accept(Object o) {
            ServiceStatus status = (ServiceStatus) o;
            // Repeated equal statuses are ignored, so content reloads only on a real change.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(status, FeaturedRepository.this.connectionStatus)) {
                FeaturedRepository repository = FeaturedRepository.this;
                repository.connectionStatus = status;
                // The states are reset before the refresh request is posted, so any fetch that the
                // request triggers finds them Idle and can start.
                repository.resetState();
                EventBus eventBus = EventBus.INSTANCE;
                FeaturedRefreshRequest refreshRequest = new FeaturedRefreshRequest();
                eventBus.subject.onNext(refreshRequest);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(status, "status");
                // Content is requested only when the new status reports availability.
                // HotspotIdConsumer receives it on the main thread, and errors go to RxJava's
                // global error handler.
                if (status.isAvailable()) {
                    FeaturedRepository repository2 = FeaturedRepository.this;
                    io.reactivex.disposables.CompositeDisposable compositeDisposable2 = repository2.disposables;
                    ServiceLocator AppContext = ServiceLocator.AppContext;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(AppContext, "ServiceLocator.getInstance()");
                    compositeDisposable2.add(AppContext.getHotzoneController().fetchContent(repository2.resolveService(), status.hotzoneId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new HotspotIdConsumer(repository2), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
                }
            }
        }
    };

    public FeaturedRepository() {
        ServiceLocator AppContext = ServiceLocator.AppContext;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(AppContext, "ServiceLocator.getInstance()");
        // Without hotzone support the listener is never registered, so connectionStatus stays null
        // and getHotSpotName returns null.
        if (AppContext.getConfiguration().hotzone.enabled) {
            io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
            ServiceLocator AppContext2 = ServiceLocator.AppContext;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(AppContext2, "ServiceLocator.getInstance()");
            // The disposable of the registration joins the other subscriptions.
            compositeDisposable.add(AppContext2.getHotzoneController().addStatusListener(this.statusListener));
        }
    }

    public final Service resolveService() {
        Service service;
        ServiceLocator AppContext = ServiceLocator.AppContext;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(AppContext, "ServiceLocator.getInstance()");
        AppSettings r2 = AppContext.getServiceReachability();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(r2, "ServiceLocator.getInstance().serviceReachability");
        // When the service is reachable, the first configured service is used, or null if there
        // are none; otherwise the manager's default service is used.
        if (r2.isReachable()) {
            ServiceLocator AppContext2 = ServiceLocator.AppContext;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(AppContext2, "ServiceLocator.getInstance()");
            service = kotlin.collections.CollectionsKt.firstOrNull(AppContext2.getServiceManager().getServices());
        } else {
            ServiceLocator AppContext3 = ServiceLocator.AppContext;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(AppContext3, "ServiceLocator.getInstance()");
            service = AppContext3.getServiceManager().getDefaultService();
        }
        return service;
    }

    /** The service the featured content is loaded for. */
    public final Service currentService() {
        return resolveService();
    }

    /** Where featured documents are fetched from. */
    public final FeaturedContentService getCatalogApi() {
        return featuredContentService;
    }

    /** The name of the hotspot the device is in, or null. */
    public final String getHotSpotName() {
        return connectionStatus != null ? connectionStatus.hotzoneName : null;
    }

    /** The featured documents the predicate accepts, or null before any were loaded. */
    public final List<Document> filterDocuments(kotlin.jvm.functions.Function1<? super Document, Boolean> predicate) {
        // featuredDocuments holds only documents with a PDF format, so the predicate sees only
        // those.
        return featuredDocuments == null ? null : kotlin.collections.CollectionsKt.filter(featuredDocuments, predicate);
    }

    /** Forgets the loaded content, so the next fetch loads again. */
    public final void clear() {
        resetState();
    }

    /**
     * Loads the hotspot's featured content while it is Idle (FeaturedLoader's JSON, parsed, with the
     * documents that have no PDF dropped); callback gets the state when the load ends.
     */
    public final void fetchFeatured(Service service, kotlin.jvm.functions.Function1<? super ViewState<List<FeaturedContent>>, kotlin.Unit> callback) {
        // A load that is running or already finished blocks a new one until clear or a status
        // change resets the state.
        if (!(featuredContent instanceof ViewState.Idle)) {
            return;
        }
        // The Loading state keeps the previous value and retained flag.
        featuredContent = featuredContent.copyLoading(featuredContent.getValue(), featuredContent.isRetained());
        disposables.add(io.reactivex.Single.fromCallable(new FeaturedLoader<>(this, service))
                .map(new FeaturedResponseParser<>(this))
                .map(FeaturedDocumentFilter.INSTANCE)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // The Success state keeps the retained flag of the state it replaces, and the
                    // callback gets the new state.
                    featuredContent = featuredContent.copySuccess((List<FeaturedContent>) items, featuredContent.isRetained());
                    callback.invoke(featuredContent);
                }, new FeaturedErrorConsumer<>(this, callback)));
    }

    /** Loads the recommended publications while they are Idle; callback runs when they arrive. */
    public final void fetchFilteredFeatured(kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        Service service = resolveService();
        // Nothing starts without a resolvable service, and the state then stays Idle.
        if (!(publications instanceof ViewState.Idle) || service == null) {
            return;
        }
        publications = publications.copyLoading(publications.getValue(), publications.isRetained());
        // FeaturedItemsConsumer handles the result together with callback.
        // FeaturedPublicationsErrorConsumer handles failures and gets no callback.
        disposables.add(featuredContentService.getRecommended(service)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FeaturedItemsConsumer<>(this, callback), new FeaturedPublicationsErrorConsumer<>(this)));
    }

    /**
     * Only the states change; subscriptions in disposables keep running.
     */
    public final void resetState() {
        this.publications = new ViewState.Idle<>();
        this.featuredContent = new ViewState.Idle<>();
    }
}
