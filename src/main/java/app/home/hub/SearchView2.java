package app.home.hub;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.core.dialogs.ViewState;

/**
 * Search screen contract: results, loading flag, filter, query and country name.
 */
public interface SearchView2 extends FilterSource {

     /**
      * Always 0, taken from startIndex().
      */
     static final int  START_INDEX = startIndex();
     String getCountryName();

    LiveData<ViewState<SearchResult2>> getSearchResults();

    public void showLoading();

    boolean isLoading();

    NewspaperFilter getFilter();
    public void setFilter(NewspaperFilter filter);

    public void clearResults();

    public String getQuery();

    /** Asks for the next page of results, once the list nears its end. */
    void loadMore();

    /** The id of the filter the results are for ("newspapers", "country.ca" ...). */
    default String getFilterId() {
        return getFilter().getId();
    }

    static int startIndex() {
        return 0;
    }
}
