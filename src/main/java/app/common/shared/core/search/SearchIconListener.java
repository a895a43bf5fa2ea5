package app.common.shared.core.search;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchView;

/**
 * The collapsed search icon: expands the view and puts the focus in the search field.
 */
public final class SearchIconListener implements View.OnClickListener {
    public final SearchView searchView;

    public SearchIconListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.setIconified(false);
        searchView.searchEdit.requestFocus();
    }
}
