/*
 * As an untyped Rx Function, takes a list of newspapers and returns it ordered by the sort type
 * that the filter holds when apply runs.
 */
package app.catalog.issues;

import app.features.NewsApi;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

/**
 * Sorts the newspapers a section filter loaded by that filter's sort type.
 */
public final class SectionSortMapper<T, R> implements io.reactivex.functions.Function {
    public final NewspaperFilter filter;

    public SectionSortMapper(NewspaperFilter newspaperFilter) {
        this.filter = newspaperFilter;
    }

    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        // A null input fails here with Kotlin's null-parameter exception before any sorting
        // starts.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "it");
        return NewsApi.sortNewspapers(list, this.filter.sort);
    }
}
