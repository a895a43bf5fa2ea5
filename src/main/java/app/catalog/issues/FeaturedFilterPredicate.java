package app.catalog.issues;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Matches filters in Featured mode, used to drop cached featured entries.
 */
public final class FeaturedFilterPredicate extends a1.u.c.k_2 implements a1.u.b.l<NewspaperFilter, Boolean> {
    public static final FeaturedFilterPredicate INSTANCE = new FeaturedFilterPredicate();

    public FeaturedFilterPredicate() {
        super(1);
    }

    @Override // a1.u.b.l
    public Boolean r(NewspaperFilter newspaperFilter) {
        NewspaperFilter newspaperFilter2 = newspaperFilter;
        a1.u.c.i.e(newspaperFilter2, "it");
        return newspaperFilter2.mode == NewspaperFilter.Mode.Featured;
    }
}
