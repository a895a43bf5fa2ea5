package app.common.shared.core.search;

import com.evsanor.pressreader.android.search.SearchView;

/**
 * Posted when the search text becomes empty: tells the query listener the query was cleared.
 */
public final class ClearQueryRunnable implements Runnable {
    public final SearchView searchView;

    public ClearQueryRunnable(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {
        searchView.pendingClear = null;
        if (searchView.queryListener != null) {
            searchView.queryListener.onQueryChanged("");
        }
    }
}
