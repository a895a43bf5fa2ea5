/*
 * Click handler that holds the search view it acts on and only changes that view's text.
 */
package app.common.shared.core.search;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchView;

/**
 * The clear button: empties the search text without submitting.
 */
public final class SearchCloseListener implements View.OnClickListener {
    public final SearchView searchView;

    public SearchCloseListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        // The false flag asks the view to replace the text with nothing and not submit the emptied
        // query.
        searchView.setQuery("", false);
    }
}
