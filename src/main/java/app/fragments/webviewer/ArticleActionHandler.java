/*
 * Routes article presenter events from the article details screen to the host's page controller.
 * The constructor passes the controller and the view and option providers up to the base
 * presenter. It keeps the host so that each override can reach the page controller and dialog
 * router when an article, a source section or a share action is triggered.
 */
package app.fragments.webviewer;

import app.issue.parse.Article;
import app.article.actions.ArticlePresenter;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.feed.DataProvider;

import kotlin.jvm.functions.Function0;

public final class ArticleActionHandler extends ArticlePresenter {
    public final ArticleDetailsFragment host;

    public ArticleActionHandler(ArticleDetailsFragment articleDetailsFragment, BaseController baseController, Function0 detailsViewProvider, Function0 toolsBlockProvider, DataProvider articleViewOptions, Function0 pagePreviewProvider) {
        super(baseController, detailsViewProvider, toolsBlockProvider, articleViewOptions, pagePreviewProvider);
        this.host = articleDetailsFragment;
    }

    @Override
    public void onArticleClicked(Article articleItem) {
        this.host.getPageController().openArticle(this.host.getDialogRouter(), articleItem);
    }

    @Override
    public void onSourceClicked(ArticleSection section) {
        this.host.getPageController().openHomeFeedSection(this.host.getDialogRouter(), section);
    }

    @Override
    public void onArticleShared(Article articleItem) {
        // Sharing an article opens the article page through the same dialog router.
        this.host.getPageController().openArticlePage(this.host.getDialogRouter(), articleItem);
    }
}
