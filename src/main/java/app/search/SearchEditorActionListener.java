/*
 * Hides the search view's keyboard when the editor reports the search action, and consumes that
 * action. Other actions return false and go to default handling.
 */
package app.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 is the IME "search" action
        if (i == 3) {
            searchView.hideKeyboard();
            // Returning true marks the search action as handled.
            return true;
        }
        return false;
    }
}
