/*
 * Searches the catalog provider with a filter that covers all titles and is narrowed to the query.
 * call blocks the thread it runs on until the search result arrives.
 */
package app.catalog.api.search;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;
import java.util.concurrent.Callable;

import app.catalog.sync.Publication;
import app.di.ServiceLocator;
import app.features.NewsApi;

/**
 * The catalog's titles that match a search query.
 */
public final class IssueSearchCallable implements Callable<List<Publication>> {
    public final String query;

    public IssueSearchCallable(String query) {
        this.query = query;
    }

    @Override
    public List<Publication> call() {
        // A new filter is built for each call, so setting its query does not change any other
        // filter.
        NewspaperFilter filter = NewsApi.createAllFilter();
        filter.query = query;
        return ServiceLocator.AppContext.getCatalogProvider().search(filter).blockingGet();
    }
}
