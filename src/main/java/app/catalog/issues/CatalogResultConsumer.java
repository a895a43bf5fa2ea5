/*
 * Success handler for CatalogState.load. It tells the placeholder result apart from real
 * categories, updates the state, and then runs any reload that was requested during the load.
 */
package app.catalog.issues;

import app.core.dialogs.ViewState;

import java.util.List;

public final class CatalogResultConsumer<T> implements io.reactivex.functions.Consumer {
    public final CatalogState catalogState;
    public final List emptyCatalogResponse;
    public final ViewState previousState;
    public final kotlin.jvm.functions.Function1 completion;

    public CatalogResultConsumer(CatalogState catalogState, List list, ViewState viewState, kotlin.jvm.functions.Function1 completion) {
        this.catalogState = catalogState;
        this.emptyCatalogResponse = list;
        this.previousState = viewState;
        this.completion = completion;
    }

    @Override
    public void accept(Object o) {
        kotlin.Pair pair = (kotlin.Pair) o;
        Object first = pair.getFirst();
        // This is an identity check against the list that load created. That list stands for
        // nothing fetched, so the state from before the load comes back and completion is not
        // called.
        if ((List) first == this.emptyCatalogResponse) {
            this.catalogState.setState(this.previousState);
        } else {
            CatalogState catalogState = this.catalogState;
            catalogState.lastQuery = (String) pair.getSecond();
            catalogState.setState(new ViewState.Success<>((List<app.catalog.sync.Category>) first, false));
            this.completion.invoke(this.catalogState.catalogState);
        }
        CatalogState catalogState2 = this.catalogState;
        // The flag is cleared before calling load so that each pending request repeats only once;
        // load starts a fetch only from an Idle state.
        if (catalogState2.pendingReload) {
            catalogState2.pendingReload = false;
            catalogState2.load(this.completion);
        }
    }
}
