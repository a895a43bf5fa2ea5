/*
 * Rx mapping step that sorts an emitted newspaper list with NewsApi.sortNewspapers, using the sort
 * of the filter captured at construction, read afresh as each list arrives.
 */
package app.catalog.issues;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.features.NewsApi;
import io.reactivex.functions.Function;

public final class FilterListMapper<T, R> implements Function {
    public final NewspaperFilter filter;

    public FilterListMapper(NewspaperFilter newspaperFilter) {
        this.filter = newspaperFilter;
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        return NewsApi.sortNewspapers(list, this.filter.sort);
    }
}
