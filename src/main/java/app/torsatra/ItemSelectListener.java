/*
 * Routes a search request from the history recorder to the newspaper view's search results
 * overlay. When that view exists, the listener posts to the main handler to show the overlay with
 * the request and make search visible, and reports the query as handled; otherwise it returns
 * false.
 */
package app.torsatra;

import app.search2.SearchHistoryRecorder;
import app.search2.SearchRequest;
import app.features.NewsApi;

import com.evsanor.pressreader.android.NewspaperView;

public class ItemSelectListener implements SearchHistoryRecorder.SearchHistoryListener {
    public final NewspaperView newspaperView;

    public ItemSelectListener(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public boolean onSearchQuery(SearchRequest request) {
        if (this.newspaperView.searchResultsView != null) {
            // Because the work is posted, true is returned before the overlay appears, and
            // searchResultsView is read again when run executes.
            NewsApi.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ItemSelectListener.this.newspaperView.searchResultsView.showOverlay(request);
                    ItemSelectListener.this.newspaperView.setSearchVisible(true);
                }
            });
            return true;
        }
        return false;
    }
}
