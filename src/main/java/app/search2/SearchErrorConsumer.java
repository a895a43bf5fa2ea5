/*
 * Handles a failed suggestion fetch for the autocomplete widget. It prints the error. It acts
 * further only if the search view still shows the query this consumer was built for: it then hides
 * the progress view, asks the error filter to show null results and reports the current result
 * count. Errors for outdated queries are only printed.
 */
package app.search2;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchAutoComplete;

public class SearchErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    private final SearchAutoComplete autoComplete;
    private final CharSequence query;

    public SearchErrorConsumer(SearchAutoComplete autoComplete, CharSequence query) {
        this.autoComplete = autoComplete;
        this.query = query;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (autoComplete.searchView.getQuery().equals(query.toString())) {
            if (autoComplete.progressView != null) {
                autoComplete.progressView.setVisibility(View.GONE);
            }

            SearchFilter searchFilter = (SearchFilter) SearchAutoComplete.accessErrorFilter(autoComplete);
            searchFilter.showResults(null);
            autoComplete.onFilterComplete(SearchAutoComplete.accessResultCount(autoComplete));
        }
    }
}
