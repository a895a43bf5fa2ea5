package app.catalog.issues;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Matches filters in Favorites mode, used to drop cached favorites entries.
 */
public final class FavoritesFilterPredicate extends a1.u.c.k_2 implements a1.u.b.l<NewspaperFilter, Boolean> {
    public static final FavoritesFilterPredicate INSTANCE = new FavoritesFilterPredicate();

    public FavoritesFilterPredicate() {
        super(1);
    }

    @Override // a1.u.b.l
    public Boolean r(NewspaperFilter newspaperFilter) {
        NewspaperFilter newspaperFilter2 = newspaperFilter;
        a1.u.c.i.e(newspaperFilter2, "it");
        return newspaperFilter2.mode == NewspaperFilter.Mode.Favorites;
    }
}
