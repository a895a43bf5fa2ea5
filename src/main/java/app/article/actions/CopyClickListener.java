/*
 * Click handler that asks the article details view's listener to open a profile search for the
 * article origin's user id.
 */
package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.issue.parse.Article;
import app.search2.SearchRequest;

public final class CopyClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final Article article;

    @Override
    public final void onClick(View v) {
        // article.origin must be non-null at click time, since its user id is read then, not at
        // construction.
        this.view.listener.onPageLinkClicked(SearchRequest.forProfile(this.article.origin.getUserId()));
    }

    public CopyClickListener(ArticleDetailsView articleDetailsView, Article article) {
        this.view = articleDetailsView;
        this.article = article;
    }
}
