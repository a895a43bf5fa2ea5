/*
 * map step of a filter load: it sorts each provider result with NewsApi.sortNewspapers, using the
 * sort of the filter held by the FilterLoadMapper that created it.
 */
package app.catalog.issues;

import app.features.NewsApi;

import java.util.List;

public final class SortMapper<T, R> implements io.reactivex.functions.Function {
    public final FilterLoadMapper loadMapper;

    public SortMapper(FilterLoadMapper filterLoadMapper) {
        this.loadMapper = filterLoadMapper;
    }

    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "it");
        return NewsApi.sortNewspapers(list, this.loadMapper.filter.sort);
    }
}
