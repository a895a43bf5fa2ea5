/*
 * Listener for the article tools block that turns each tool event into a call on the details
 * listener or the news API. Every handler uses the article the ArticlesView holds when the event
 * fires, not when this callback was built. The service is used only by the bookmark call in
 * onMore.
 */
package app.articles.feed;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

import app.reading.webbridge.ArticleHtmlController;
import app.torsatra.BaseNavigator;
import app.features.NewsApi;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleToolsCallback implements ArticleToolsBlock.ToolsListener {
    public final Service service;
    public final ArticlesView articlesView;
    public final ArticleDetailsView.ArticleDetailsListener detailsListener;

    public ArticleToolsCallback(Service service, ArticlesView articlesView, ArticleDetailsView.ArticleDetailsListener articleDetailsListener, int i, int i2, ArticleHtmlController.ViewMode viewMode) {
        this.service = service;
        this.articlesView = articlesView;
        this.detailsListener = articleDetailsListener;
    }

    @Override
    public void onActionClick(View anchor) {
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        // The anchor's position relative to its parent is truncated to whole pixels and passed
        // along with the anchor itself and a false flag.
        this.detailsListener.onRelatedArticleOpened(this.articlesView.article, (int) anchor.getX(), (int) anchor.getY(), anchor, false);
    }

    @Override
    public void onListen() {
        this.detailsListener.onArticleLiked(this.articlesView.article);
    }

    @Override
    public void onMore() {
        // Bookmarking needs an activity, which BaseNavigator.findActivity derives from the view's
        // context.
        NewsApi.bookmarkArticle(BaseNavigator.findActivity(this.articlesView.getContext()), this.service, this.articlesView.article);
    }

    @Override
    public void onComment() {
        this.detailsListener.onArticleFollowed(this.articlesView.article);
    }

    @Override
    public void onShare() {
        this.detailsListener.onArticleSaved(this.articlesView.article);
    }
}
