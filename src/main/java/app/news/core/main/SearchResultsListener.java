package app.news.core.main;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * The search results' listener: as the smart flow's, but closing hides the results.
 */
public final class SearchResultsListener extends NewspaperView.ArticleWebListener {
    public final NewspaperView view;

    public SearchResultsListener(NewspaperView view) {
        view.super();
        this.view = view;
    }

    @Override
    public void onClosed() {
        if (this.view.searchResultsView != null) {
            this.view.searchResultsView.setVisibility(View.INVISIBLE);
        }
        this.view.updateNavigationPanels();
    }
}
