package app.catalog.issues;

import app.core.dialogs.ViewState;
import app.core.catalog.Publication;
import app.di.ServiceLocator;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds the newspaper list state of the current service and lets only one load run at a time.
 */
public final class ServiceCatalogLoader {
    public final n1.b.c0.a disposables;
    // set while a load is running; the load is repeated once it completes
    public boolean pending;
    public final a1.e provider$delegate;
    public ViewState<List<Publication>> state;

    public ServiceCatalogLoader() {
        n1.b.c0.a compositeDisposable = new n1.b.c0.a();
        this.disposables = compositeDisposable;
        this.provider$delegate = n1.b.g0.a.c2(CatalogProviderLookup.INSTANCE);
        this.state = new ViewState.Idle<>();
    }

    /**
     * Starts a load only from Idle and only when a current service exists. Success or Failure
     * states are returned as they are, and while Loading the request is only flagged for a repeat.
     */
    public final ViewState<List<Publication>> load(a1.u.b.l<? super ViewState<List<Publication>>, a1.n> completion) {
        a1.u.c.i.e(completion, "completion");
        ViewState<List<Publication>> viewState = this.state;
        if (viewState instanceof ViewState.Loading) {
            this.pending = true;
        } else {
            Objects.requireNonNull(viewState);
            if (viewState instanceof ViewState.Idle) {
                a1.u.c.i.e(completion, "completion");
                ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
                a1.u.c.i.d(serviceLocator, "ServiceLocator.getInstance()");
                Service currentService = serviceLocator.getServiceRepository().getCurrentService();
                if (currentService != null) {
                    ViewState<List<Publication>> viewState2 = this.state;
                    // The state before loading is kept in viewState2 so an empty catalog can
                    // restore it.
                    this.state = ViewState.loading$default(viewState2, null, false, 3, null);
                    ArrayList emptyResponse = new ArrayList();
                    this.disposables.c(new n1.b.e0.e.f.m<>(new CatalogFetcher<>(currentService)).m(new SubscriptionGate<>(this, emptyResponse, currentService)).A(n1.b.i0.a.b).r(n1.b.b0.a.a.a()).y(new ListSuccessConsumer<>(this, emptyResponse, viewState2, completion), new CatalogErrorConsumer2<>(this, completion)));
                }
            }
        }
        return this.state;
    }

    public final void setState(ViewState<List<Publication>> viewState) {
        a1.u.c.i.e(viewState, "<set-?>");
        this.state = viewState;
    }
}
