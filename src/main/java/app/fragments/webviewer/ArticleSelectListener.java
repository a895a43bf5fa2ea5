/*
 * Forwards the article selected in the articles view to the host's article presenter, so the
 * presenter's actions apply to the visible article.
 */
package app.fragments.webviewer;

import app.issue.parse.Article;
import app.article.actions.ArticlePresenter;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;

public final class ArticleSelectListener implements ArticlesView.OnArticleSelectedListener {
    public final ArticleDetailsFragment host;

    public ArticleSelectListener(ArticleDetailsFragment articleDetailsFragment) {
        this.host = articleDetailsFragment;
    }

    @Override
    public void onArticleSelected(Article articleItem) {
        ArticlePresenter articlePresenter = this.host.articleController;
        // The presenter may not exist yet; a selection made before it is created is dropped.
        if (articlePresenter != null) {
            articlePresenter.setArticle(articleItem);
        }
    }
}
