/*
 * Sorts the newspaper list that a provider filter emits, using the sort order of the filter held
 * by the NewspaperFilterSwitch that created this mapper.
 */
package app.catalog.issues;

import app.features.NewsApi;

import java.util.List;

public final class CatalogSortMapper<T, R> implements io.reactivex.functions.Function {
    public final NewspaperFilterSwitch filterSwitch;

    public CatalogSortMapper(NewspaperFilterSwitch newspaperFilterSwitch) {
        this.filterSwitch = newspaperFilterSwitch;
    }

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "it");
        return NewsApi.sortNewspapers(list, this.filterSwitch.filter.sort);
    }
}
