/*
 * After each edit to the search text, shows the close button only when there is text, forwards the
 * new query to the search view's listener, and refreshes the view's visual state.
 */
package app.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evsanor.pressreader.android.publications.view.SearchView;
import com.evsanor.stlouis.android.hc.R;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String query = String.valueOf(editable);

        View closeView = searchView.findViewById(R.id.searchClose);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(closeView, "findViewById<View>(R.id.searchClose)");
        // An empty query hides the close button with GONE; any text, even one letter, makes it
        // visible.
        closeView.setVisibility(query.length() == 0 ? View.GONE : View.VISIBLE);

        SearchView.QueryListener listener = searchView.getListener();
        if (listener != null) {
            // Without a listener the query is not reported, but the close button and visual state
            // still update.
            listener.onQueryChanged(query);
        }

        // Runs last, after the close button and listener have seen the new text.
        SearchView.updateVisualState(searchView);
    }
}
