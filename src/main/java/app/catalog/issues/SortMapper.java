package app.catalog.issues;

import app.features.NewsApi;

import java.util.List;

/**
 * Sorts the filtered newspapers by the sort type of the filter that produced them.
 */
public final class SortMapper<T, R> implements n1.b.d0.h {
    public final FilterLoadMapper loadMapper;

    public SortMapper(FilterLoadMapper filterLoadMapper) {
        this.loadMapper = filterLoadMapper;
    }

    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        a1.u.c.i.e(list, "it");
        return NewsApi.sortNewspapers$default(list, this.loadMapper.filter.sort, null, 2);
    }
}
