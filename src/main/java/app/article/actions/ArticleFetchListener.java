package app.article.actions;

import app.article.actions.load.ArticleLoadCallback;
import app.article.loader.ArticleLoader;
import app.issue.parse.Article;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

/**
 * Loads the article again once its data arrives and then hands the translation result to the
 * details view.
 */
public final class ArticleFetchListener implements ArticleLoadCallback {
    public final Article article;
    public final ArticlePresenter presenter;

    public ArticleFetchListener(ArticlePresenter articlePresenter, Article article) {
        this.presenter = articlePresenter;
        this.article = article;
    }

    @Override
    public final void onLoaded(ArticleLoader.LoadCallback loadCallback) {
        ArticleDetailsView detailsView = this.presenter.articleDetailsView.invoke();
        // With no details view attached nothing is shown, and the translation result is dropped.
        if (detailsView != null) {
            this.presenter.showArticle(this.article, null);
            detailsView.onTranslationLoaded(loadCallback);
        }
    }
}
