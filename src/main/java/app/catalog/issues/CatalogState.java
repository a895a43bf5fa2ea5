/*
 * Holds the view state of the category list and runs one load at a time. load moves the state from
 * Idle to Loading and builds an RxJava chain: CatalogFetcher checks the database,
 * CatalogSourceSwitch picks the data, and CatalogResultConsumer or CatalogErrorConsumer set the
 * final state on the main thread and call completion. A load requested while one runs is
 * remembered in pendingReload and repeated by the result consumer. clear disposes running work and
 * returns the state to Idle.
 */
package app.catalog.issues;

import app.core.dialogs.ViewState;
import app.catalog.sync.Category;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CatalogState {
    /**
     * Holds the subscription of every running load, so clear can cancel them all.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * CatalogResultConsumer sets this to the second element of a successful result.
     */
    public String lastQuery;
    public boolean pendingReload;
    public ViewState<List<Category>> catalogState = new ViewState.Idle<>();

    public final Service findService() {
        ServiceLocator AppContext = ServiceLocator.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(AppContext, "ServiceLocator.getInstance()");
        return AppContext.getServiceManager().getCurrentService();
    }

    public final void load(kotlin.jvm.functions.Function1<? super ViewState<List<Category>>, kotlin.Unit> completion) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completion, "completion");
        ViewState<List<Category>> viewState = this.catalogState;
        if (viewState instanceof ViewState.Loading) {
            // a load is already running; repeat it once it finishes
            this.pendingReload = true;
        } else {
            Objects.requireNonNull(viewState);
            // Only Idle starts a fetch; a Success or Failure state stays until clear or setState
            // replaces it. Nothing loads without a current service.
            if (viewState instanceof ViewState.Idle && findService() != null) {
                ViewState<List<Category>> previousState = this.catalogState;
                // previousState keeps the Idle state, so the result consumer can restore it when
                // the placeholder comes back.
                this.catalogState = previousState.copyLoading(previousState.getValue(), previousState.isRetained());
                // A fresh list whose identity marks the result for newspapers that are already
                // stored. CatalogSourceSwitch and CatalogResultConsumer share it.
                ArrayList arrayList = new ArrayList<>();
                io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
                CatalogFetcher catalogFetcher = new CatalogFetcher<>(this);
                // The work runs on an io thread and the consumers run on the main thread, where
                // they change this object's state.
                compositeDisposable.add(io.reactivex.Single.fromCallable(catalogFetcher).flatMap(new CatalogSourceSwitch<>(this, arrayList)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new CatalogResultConsumer<>(this, arrayList, previousState, completion), new CatalogErrorConsumer<>(this, completion)));
            }
        }
    }

    /** The service whose categories are loaded, as the hub asks for it. */
    public final Service currentService() {
        return findService();
    }

    /** The categories' state, as the hub reads and sets it. */
    public final ViewState<List<Category>> getCategories() {
        return this.catalogState;
    }

    public final void setCategories(ViewState<List<Category>> categories) {
        this.catalogState = categories;
    }

    /** Loads the categories as load does; completion gets the state when the load ends. */
    public final void loadCategories(kotlin.jvm.functions.Function1<? super ViewState<List<Category>>, kotlin.Unit> completion) {
        load(completion);
    }

    /** Stops a running load and forgets the categories, so the next request loads again. */
    public final void clear() {
        this.disposables.clear();
        this.pendingReload = false;
        this.catalogState = new ViewState.Idle<>();
    }

    public final void setState(ViewState<List<Category>> catalogState) {
        // A null state is rejected with an exception.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(catalogState, "<set-?>");
        this.catalogState = catalogState;
    }
}
