/*
 * Passes a non-null suggestion result to the autocomplete widget's filter, but only while the
 * search view still shows the query this consumer was created for, so results for an outdated
 * query are dropped. Unlike the error path, it doesn't report a result count afterwards.
 */
package app.search2;

import android.widget.Filter;

import com.evsanor.pressreader.android.search.SearchAutoComplete;

public class SearchResultConsumer implements io.reactivex.functions.Consumer<SearchResult2> {
    private final SearchAutoComplete autoComplete;
    private final CharSequence query;

    public SearchResultConsumer(SearchAutoComplete autoComplete, CharSequence query) {
        this.autoComplete = autoComplete;
        this.query = query;
    }

    @Override
    public void accept(SearchResult2 searchResult2) throws Exception {
        if (searchResult2 != null) {
            if (autoComplete.searchView.getQuery().equals(query.toString())) {
                Filter mFilter = SearchAutoComplete.accessFilter(autoComplete);
                ((SearchFilter) mFilter).showResults(searchResult2);
            }
        }
    }
}
