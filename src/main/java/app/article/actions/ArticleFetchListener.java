/*
 * Passes a language choice from the article's action sheet back to the presenter: if the
 * presenter's details view exists, the held article is shown again through showArticle with no
 * page, and the view then gets the load callback.
 */
package app.article.actions;

import app.article.loader.ArticleLoader;
import app.issue.parse.Article;
import app.news.reader.core.reading.flow.sheet.ArticleActionSheet;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

/**
 * Shows the article again in the language picked from its action sheet, handing the choice to the
 * details view.
 */
public final class ArticleFetchListener implements ArticleActionSheet.Callback {
    public final Article article;
    public final ArticlePresenter presenter;

    public ArticleFetchListener(ArticlePresenter articlePresenter, Article article) {
        this.presenter = articlePresenter;
        this.article = article;
    }

    @Override
    public final void onLanguageSelected(ArticleLoader.LoadCallback loadCallback) {
        ArticleDetailsView detailsView = this.presenter.articleDetailsView.invoke();
        if (detailsView != null) {
            // Re-showing first rebinds the tools block, details view and preview to this article,
            // so the load callback reaches a view already bound to it.
            this.presenter.showArticle(this.article, null);
            detailsView.onTranslationLoaded(loadCallback);
        }
    }
}
