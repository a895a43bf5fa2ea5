/*
 * Loads the publication list for the current service into a single ViewState. load moves Idle to
 * Loading and starts an Rx chain: ServiceCatalogFetcher runs first, SubscriptionGate picks the
 * next Single, and ListSuccessConsumer or CatalogErrorConsumer2 writes the final state through
 * setState and calls the completion; pending makes a request made during Loading run after it
 * finishes.
 */
package app.catalog.issues;

import app.core.dialogs.ViewState;
import app.catalog.sync.Publication;
import app.di.ServiceLocator;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ServiceCatalogLoader {
    public final io.reactivex.disposables.CompositeDisposable disposables;
    // set while a load is running; the load is repeated once it completes
    public boolean pending;
    public final kotlin.Lazy provider$delegate;
    /**
     * Starts Idle; written by load and, through setState, by the consumers on the main thread.
     */
    public ViewState<List<Publication>> state;

    public ServiceCatalogLoader() {
        io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        this.disposables = compositeDisposable;
        this.provider$delegate = kotlin.LazyKt.lazy(CatalogProviderLookup.INSTANCE);
        this.state = new ViewState.Idle<>();
    }

    /**
     * Returns the state as it is after the call without waiting: Loading only sets pending, Idle
     * starts a load when there is a current service, and any other state is returned unchanged, so
     * only Idle leads to a new fetch.
     */
    public final ViewState<List<Publication>> load(kotlin.jvm.functions.Function1<? super ViewState<List<Publication>>, kotlin.Unit> completion) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completion, "completion");
        ViewState<List<Publication>> viewState = this.state;
        if (viewState instanceof ViewState.Loading) {
            this.pending = true;
        } else {
            Objects.requireNonNull(viewState);
            if (viewState instanceof ViewState.Idle) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completion, "completion");
                ServiceLocator serviceLocator = ServiceLocator.getInstance();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                Service currentService = serviceLocator.getServiceManager().getCurrentService();
                // With no current service nothing starts and the state stays Idle.
                if (currentService != null) {
                    ViewState<List<Publication>> viewState2 = this.state;
                    // This branch runs only from Idle, so viewState2 is Idle; a sentinel result
                    // restores it, and a later load can fetch again.
                    this.state = viewState2.copyLoading(viewState2.getValue(), viewState2.isRetained());
                    // Per-load sentinel, compared by reference in ListSuccessConsumer.
                    ArrayList emptyResponse = new ArrayList();
                    // The repeat started for pending reuses the completion given to the load that
                    // was running.
                    this.disposables.add(io.reactivex.Single.fromCallable(new ServiceCatalogFetcher<>(currentService)).flatMap(new SubscriptionGate<>(this, emptyResponse, currentService)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ListSuccessConsumer<>(this, emptyResponse, viewState2, completion), new CatalogErrorConsumer2<>(this, completion)));
                }
            }
        }
        return this.state;
    }

    public final void setState(ViewState<List<Publication>> viewState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewState, "<set-?>");
        this.state = viewState;
    }
}
