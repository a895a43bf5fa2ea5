package app.catalog.issues;

import app.core.dialogs.ViewState;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Caches Failure for the filter, so later calls do not start a new load. The error flag here is
 * false, unlike the loader's Failure.
 */
public final class FilterErrorConsumer<T> implements n1.b.d0.e {
    public final NewspaperCache newspaperCache;
    public final ViewState previousState;
    public final NewspaperFilter filter;
    public final a1.u.b.l loadCompletion;

    public FilterErrorConsumer(NewspaperCache newspaperCache, ViewState viewState, NewspaperFilter newspaperFilter, a1.u.b.l loadCompletion) {
        this.newspaperCache = newspaperCache;
        this.previousState = viewState;
        this.filter = newspaperFilter;
        this.loadCompletion = loadCompletion;
    }

    @Override // n1.b.d0.e
    public void accept(Object error) {
        ViewState.Failure failure$default = ViewState.failure$default(this.previousState, "", false, null, false, 12, null);
        this.newspaperCache.cache.put(this.filter, failure$default);
        this.loadCompletion.r(failure$default);
    }
}
