/*
 * Routes each tools-block button to a presenter handler or opener call, always passing the
 * presenter's current article, so any tap before an article is set throws. Several buttons reach
 * handlers whose names differ from the button's, so follow the calls rather than the names.
 */
package app.article.actions;

import android.app.Activity;
import android.view.View;

import app.features.NewsApi;
import app.issue.parse.Article;

import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleToolsListener implements ArticleToolsBlock.ToolsListener {
    public final ArticlePresenter presenter;

    public ArticleToolsListener(ArticlePresenter articlePresenter) {
        this.presenter = articlePresenter;
    }

    @Override
    public void onShare() {
        // Share goes through onArticleSaved, so it needs an authorized service and otherwise opens
        // sign-in.
        this.presenter.onArticleSaved(this.presenter.getCurrentArticle());
    }

    @Override
    public void onComment() {
        // Comment opens the context popup through onArticleFollowed.
        this.presenter.onArticleFollowed(this.presenter.getCurrentArticle());
    }

    @Override
    public void onMore() {
        ArticlePresenter articlePresenter = this.presenter;
        Activity activity = articlePresenter.viewController.getActivity();
        // Uses the presenter's service chosen by setArticle, not the currently selected one.
        NewsApi.bookmarkArticle(activity, articlePresenter.service, articlePresenter.getCurrentArticle());
    }

    @Override
    public void onListen() {
        ArticlePresenter articlePresenter = this.presenter;
        Article currentArticle = articlePresenter.getCurrentArticle();
        ArticleOpener articleOpener = articlePresenter.menuController;
        if (articleOpener != null) {
            articleOpener.openIssue(currentArticle);
        }
    }

    @Override
    public void onActionClick(View view) {
        Intrinsics.checkNotNullParameter(view, "anchor");
        ArticlePresenter articlePresenter = this.presenter;
        Article currentArticle = articlePresenter.getCurrentArticle();
        float x = view.getX();
        // NaN positions throw before rounding; Math.round goes to the nearest int with halves
        // rounded up, so 12.5 becomes 13 and -2.5 becomes -2.
        if (Float.isNaN(x)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        int roundedX = Math.round(x);
        float y = view.getY();
        if (Float.isNaN(y)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        articlePresenter.onRelatedArticleOpened(currentArticle, roundedX, Math.round(y), view, false);
    }
}
