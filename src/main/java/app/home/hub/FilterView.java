package app.home.hub;

import androidx.lifecycle.LiveData;
import app.core.dialogs.ViewState;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import java.util.List;

/**
 * Contract for filtered search: the filter, queries, per-tab results and their titles and labels.
 */
public interface FilterView extends FilterSource {
    /**
     * Always 0, because defaultValue returns a constant.
     */
    int DEFAULT_VALUE = defaultValue();

    static int defaultValue() {
        return 0;
    }

    NewspaperFilter getFilter();

    String getLastQuery();

    String getQuery();

    /**
     * The result list is expected to match getTitles and getLabels by index.
     */
    List<LiveData<ViewState<SearchResult2>>> getResults();

    LiveData<ViewState<SearchResult2>> getSearchResult();

    List<String> getTitles();

    List<String> getLabels();

    boolean isSearchEnabled();

    void reload();

    void requestItem(String item);

    /** The issues screen reads the filter's search result as its catalog state. */
    default LiveData<ViewState<SearchResult2>> getLiveDataViewState() {
        return getSearchResult();
    }

    /** The filter's name: the screen's title. */
    default String getFilterName() {
        return getFilter().getName();
    }

    /** The text the listed publications were found by. */
    default String getListName() {
        return getQuery();
    }

    /** Whether the list shows each publication's issue date. */
    boolean haveIssues();

    default void refresh() {
        reload();
    }
}
