/*
 * flatMap step of a filter load in NewspaperCache: it turns the Boolean from CatalogFetcher2 into
 * the Single that supplies the filter's publication list.
 */
package app.catalog.issues;

import app.core.catalog.provider.NewspaperProvider;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class FilterLoadMapper<T, R> implements io.reactivex.functions.Function {
    public final NewspaperCache newspaperCache;
    public final List emptyResponse;
    public final NewspaperFilter filter;

    public FilterLoadMapper(NewspaperCache newspaperCache, List list, NewspaperFilter newspaperFilter) {
        this.newspaperCache = newspaperCache;
        this.emptyResponse = list;
        this.filter = newspaperFilter;
    }

    @Override
    public Object apply(Object obj) {
        Boolean isCatalogEmpty = (Boolean) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(isCatalogEmpty, "it");
        // When the Boolean is true it emits the per-load sentinel list; FilterResultConsumer
        // recognises that exact instance by reference and restores the earlier state instead of
        // storing a result.
        if (isCatalogEmpty) {
            io.reactivex.Single p = io.reactivex.Single.just(this.emptyResponse);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(p, "Single.just(emptyCatalogResponse)");
            return p;
        }
        // Otherwise the filter runs through NewspaperCache's lazily created provider, and
        // SortMapper orders the result by the filter's sort.
        io.reactivex.Single q = ((NewspaperProvider) this.newspaperCache.provider$delegate.getValue()).filter(this.filter).map(new SortMapper<>(this));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(q, "newspaperProvider.filter\u2026Newspapers(filter.sort) }");
        return q;
    }
}
