/*
 * Read side of a search: results as LiveData, the current filter, a country name and a settable
 * query. STATE_DEFAULT is set through defaultState(), which returns 0.
 */
package app.home.hub;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.core.dialogs.ViewState;

public interface SearchState {

    LiveData<ViewState<SearchResult2>> getSearchResults();
    public NewspaperFilter getFilter();
    int STATE_DEFAULT = defaultState();

    static int defaultState() {
       return 0;
    }
    public void setQuery(String str);
    public String getCountryName();
    public String getQuery();
}
