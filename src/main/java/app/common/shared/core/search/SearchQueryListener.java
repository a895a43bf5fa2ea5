package app.common.shared.core.search;

import com.evsanor.pressreader.android.search.SearchView;

/**
 * The view's own query listener: a changed query refreshes the suggestions while the field has
 * the focus; a submitted query is left to the view's history recorder.
 */
public final class SearchQueryListener extends SearchView.QueryListener {
    public final SearchView searchView;

    public SearchQueryListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryChanged(String query) {
        if (searchView.shouldShowDropDown()) {
            searchView.setDropDownVisible(true);
        }
        return true;
    }

    @Override
    public boolean onQuerySubmitted(String query) {
        return true;
    }
}
