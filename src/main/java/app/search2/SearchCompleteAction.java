/*
 * RxJava completion action that passes the autocomplete widget's current result count, read
 * through its static accessor, back to its onFilterComplete.
 */
package app.search2;

import com.evsanor.pressreader.android.search.SearchAutoComplete;

public class SearchCompleteAction implements io.reactivex.functions.Action {
    private final SearchAutoComplete autoComplete;

    public SearchCompleteAction(SearchAutoComplete autoComplete) {
        this.autoComplete = autoComplete;
    }

    @Override
    public void run() throws Exception {
        autoComplete.onFilterComplete(SearchAutoComplete.accessResultCount(autoComplete));
    }
}
