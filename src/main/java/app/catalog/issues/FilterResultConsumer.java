/*
 * Success handler for one filter load started by NewspaperCache.loadNewspapers, run on the main
 * thread. It stores the outcome under the filter, tells the caller through loadCompletion, and, if
 * another request for the filter arrived while loading, starts that request afterwards.
 */
package app.catalog.issues;

import app.core.dialogs.ViewState;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class FilterResultConsumer<T> implements io.reactivex.functions.Consumer {
    public final NewspaperCache newspaperCache;
    public final NewspaperFilter filter;
    public final List emptyResponse;
    public final ViewState previousState;
    public final boolean notifyOnEmpty;
    public final kotlin.jvm.functions.Function1 loadCompletion;

    public FilterResultConsumer(NewspaperCache newspaperCache, NewspaperFilter newspaperFilter, List list, ViewState viewState, boolean notifyOnEmpty, kotlin.jvm.functions.Function1 loadCompletion) {
        this.newspaperCache = newspaperCache;
        this.filter = newspaperFilter;
        this.emptyResponse = list;
        this.previousState = viewState;
        this.notifyOnEmpty = notifyOnEmpty;
        this.loadCompletion = loadCompletion;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        List list2 = (List) obj;
        // The delayed-load flag is read before the cache entry changes; a missing key counts as
        // false.
        Boolean bool = this.newspaperCache.delayedLoads.get(this.filter);
        if (bool == null) {
            bool = Boolean.FALSE;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bool, "newspapersDelayedLoadRequests[filter] ?: false");
        boolean booleanValue = bool;
        // Reference comparison with the sentinel: the cache falls back to the pre-load state, and
        // a failure is reported only when notifyOnEmpty is set, which getNewspapers always passes
        // as false.
        if (list2 == this.emptyResponse) {
            this.newspaperCache.cache.put(this.filter, this.previousState);
            if (this.notifyOnEmpty) {
                this.loadCompletion.invoke(this.previousState.copyFailure("", true, this.previousState.getValue(), this.previousState.isRetained()));
            }
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list2, "items");
            // The new Success keeps the pre-load retained flag and carries the loaded list as its
            // value.
            ViewState.Success success = this.previousState.copySuccess(list2, this.previousState.isRetained());
            this.newspaperCache.cache.put(this.filter, success);
            this.loadCompletion.invoke(success);
        }
        // The flag is removed before getNewspapers runs, and the entry just stored is not Loading,
        // so the repeated request is handled at once rather than deferred again.
        if (booleanValue) {
            this.newspaperCache.delayedLoads.remove(this.filter);
            this.newspaperCache.getNewspapers(this.filter, this.loadCompletion);
        }
    }
}
