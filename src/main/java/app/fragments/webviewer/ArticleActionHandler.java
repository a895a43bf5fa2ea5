package app.fragments.webviewer;

import app.feed.item2.ArticleItem;
import app.article.actions.ArticlePresenter;
import app.feed.model2.Section2;
import app.feed.DataProvider;

import kotlin.jvm.functions.Function0;

/**
 * Presenter whose navigation actions open articles, sections and details through the host's page
 * controller and dialog router.
 */
public final class ArticleActionHandler extends ArticlePresenter {
    public final ArticleDetailsFragment host;

    /**
     * The three providers supply views lazily, because they may not exist when the presenter is
     * built.
     */
    public ArticleActionHandler(ArticleDetailsFragment articleDetailsFragment, BaseController baseController, Function0 detailsViewProvider, Function0 toolsBlockProvider, DataProvider articleViewOptions, Function0 pagePreviewProvider) {
        super(baseController, detailsViewProvider, toolsBlockProvider, articleViewOptions, pagePreviewProvider);
        this.host = articleDetailsFragment;
    }

    @Override
    public void openArticle(ArticleItem articleItem) {
        this.host.getPageController().showArticle(this.host.getDialogRouter(), articleItem);
    }

    @Override
    public void openSection(Section section) {
        this.host.getPageController().showSection(this.host.getDialogRouter(), section);
    }

    @Override
    public void openArticleDetails(ArticleItem articleItem) {
        this.host.getPageController().showArticleDetails(this.host.getDialogRouter(), articleItem);
    }
}
