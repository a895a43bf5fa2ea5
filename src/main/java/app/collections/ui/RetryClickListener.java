/*
 * Click listener that makes its ArticleListAdapter load the next page, whichever view was clicked.
 */
package app.collections.ui;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final ArticleListAdapter owner;

    public RetryClickListener(ArticleListAdapter articleListAdapter) {
        this.owner = articleListAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.owner.loadNextPage();
    }
}
