/*
 * Error handler for one filter load started by NewspaperCache.loadNewspapers. It builds a failure
 * from the state cached before the load began, stores it under the filter so the Loading entry is
 * replaced, and passes the same failure to loadCompletion.
 */
package app.catalog.issues;

import app.core.dialogs.ViewState;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public final class FilterErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public final NewspaperCache newspaperCache;
    public final ViewState previousState;
    public final NewspaperFilter filter;
    public final kotlin.jvm.functions.Function1 loadCompletion;

    public FilterErrorConsumer(NewspaperCache newspaperCache, ViewState viewState, NewspaperFilter newspaperFilter, kotlin.jvm.functions.Function1 loadCompletion) {
        this.newspaperCache = newspaperCache;
        this.previousState = viewState;
        this.filter = newspaperFilter;
        this.loadCompletion = loadCompletion;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object error) {
        // Value and retained flag come from the pre-load state, so a list shown before the error
        // survives it.
        ViewState.Failure failure$default = this.previousState.copyFailure("", false, this.previousState.getValue(), this.previousState.isRetained());
        this.newspaperCache.cache.put(this.filter, failure$default);
        this.loadCompletion.invoke(failure$default);
    }
}
