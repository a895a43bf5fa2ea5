/*
 * Predicate that NewspaperCache passes to removeMatching when a FavoriteChangedEvent arrives. It
 * is true only for filters whose mode is Favorites, so only those cached lists and delayed-load
 * marks are dropped; having no state, it is shared as INSTANCE.
 */
package app.catalog.issues;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public final class FavoritesFilterPredicate extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function1<NewspaperFilter, Boolean> {
    public static final FavoritesFilterPredicate INSTANCE = new FavoritesFilterPredicate();

    public FavoritesFilterPredicate() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Boolean invoke(NewspaperFilter newspaperFilter) {
        NewspaperFilter newspaperFilter2 = newspaperFilter;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter2, "it");
        return newspaperFilter2.mode == NewspaperFilter.Mode.Favorites;
    }
}
