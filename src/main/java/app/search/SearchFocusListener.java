/*
 * Refreshes the search view's visual state through SearchView.updateVisualState whenever focus
 * changes on the view this listener is attached to.
 */
package app.search;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final SearchView view;

    public SearchFocusListener(SearchView searchView) {
        this.view = searchView;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // The same refresh runs on gaining and on losing focus, and hasFocus is not passed on.
        SearchView.updateVisualState(this.view);
    }
}
