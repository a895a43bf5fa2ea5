package app.catalog.issues;

import app.core.dialogs.ViewState;

import java.util.List;

/**
 * Applies a finished catalog load to CatalogState and runs any reload requested meanwhile.
 */
public final class CatalogResultConsumer<T> implements n1.b.d0.e {
    public final CatalogState catalogState;
    public final List emptyCatalogResponse;
    public final ViewState previousState;
    public final a1.u.b.l completion;

    public CatalogResultConsumer(CatalogState catalogState, List list, ViewState viewState, a1.u.b.l completion) {
        this.catalogState = catalogState;
        this.emptyCatalogResponse = list;
        this.previousState = viewState;
        this.completion = completion;
    }

    @Override
    public void accept(Object o) {
        a1.h pair = (a1.h) o;
        Object first = pair.f;
        // Identity check against the marker: getting it back restores the previous state and skips
        // the completion callback.
        if ((List) first == this.emptyCatalogResponse) {
            this.catalogState.setState(this.previousState);
        } else {
            CatalogState catalogState = this.catalogState;
            catalogState.lastQuery = (String) pair.g;
            catalogState.setState(new ViewState.Success(first, false, 2));
            this.completion.r(this.catalogState.catalogState);
        }
        // A reload asked for during the load runs here, on success or marker alike.
        CatalogState catalogState2 = this.catalogState;
        if (catalogState2.pendingReload) {
            catalogState2.pendingReload = false;
            catalogState2.load(this.completion);
        }
    }
}
