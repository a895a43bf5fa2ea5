package app.catalog.filters;

import app.article.share.LibraryHelper;
import app.shared.android.core.filters.TopLevelFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

/**
 * The catalog's top-level filter chips, one instance for the app.
 */
public final class TopLevelFilterCache {
    private static final TopLevelFilterCache instance = new TopLevelFilterCache();

    public static TopLevelFilterCache getInstance() {
        return instance;
    }

    /** The chips of the filter's catalog (LibraryHelper.filterList); with skipFreeTitles, no free-titles chip. */
    public List<TopLevelFilter> getFilters(boolean skipFreeTitles, NewspaperFilter filter) {
        return LibraryHelper.filterList(skipFreeTitles, filter);
    }
}
