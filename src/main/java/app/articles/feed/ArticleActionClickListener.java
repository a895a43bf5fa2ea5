/*
 * Click handler that reports the article currently held by the ArticlesView to the details
 * listener as unliked.
 */
package app.articles.feed;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;

import app.reading.webbridge.ArticleHtmlController;

public final class ArticleActionClickListener implements View.OnClickListener {
    public final ArticlesView articlesView;
    public final ArticleDetailsView.ArticleDetailsListener detailsListener;

    public ArticleActionClickListener(ArticlesView articlesView, ArticleDetailsView.ArticleDetailsListener articleDetailsListener, int i, int i2, ArticleHtmlController.ViewMode viewMode) {
        this.articlesView = articlesView;
        this.detailsListener = articleDetailsListener;
    }

    @Override
    public final void onClick(View view) {
        // The article is read at click time, not at construction, so the listener receives
        // whichever article the view holds when the tap happens.
        this.detailsListener.onArticleUnliked(this.articlesView.article);
    }
}
