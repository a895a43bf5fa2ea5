package app.catalog.issues;

import app.core.catalog.provider.NewspaperProvider;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

/**
 * When the catalog is empty, the identity marker is passed on so the consumer can restore the
 * previous state. Otherwise the filter is run and the result sorted by the filter's sort type.
 */
public final class FilterLoadMapper<T, R> implements n1.b.d0.h {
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
        a1.u.c.i.e(isCatalogEmpty, "it");
        if (isCatalogEmpty) {
            n1.b.v p = n1.b.v.p(this.emptyResponse);
            a1.u.c.i.d(p, "Single.just(emptyCatalogResponse)");
            return p;
        }
        n1.b.v q = ((NewspaperProvider) this.newspaperCache.provider$delegate.getValue()).filter(this.filter).q(new SortMapper<>(this));
        a1.u.c.i.d(q, "newspaperProvider.filter\u2026Newspapers(filter.sort) }");
        return q;
    }
}
