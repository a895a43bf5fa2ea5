/*
 * Callbacks from an article or page view to its host, plus default methods that forward the view's
 * own call names onto them. Each default maps its arguments to the abstract call it wraps by
 * position, not by name. getActionsConfig() returns the action flags held in an ActionsConfig.
 */
package app.reading.actions;

import android.content.Intent;
import android.view.View;

import app.issue.parse.Article;
import app.article.actions.model.PageSet;

public interface ArticleViewListener {

    void onClose();
    void onArticleAction(Article article, String stringExtra);
    void onViewClicked(View view);
    void onPageAction(int pageId, int action, String articleId, int x_one);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onUrl(String url);
    void onArticleSelected(ArticleViewListenerAdapter listenerAdapter);

    void onDismiss2();

    void onCommentPosted(Article article, PageSet articleRoot, int position, int x, String message, int anchor);

    ActionsConfig getActionsConfig();

    /** The page view's names for the calls above. */
    default void setCallback(ArticleViewListenerAdapter listenerAdapter) {
        onArticleSelected(listenerAdapter);
    }

    default void setAnchorView(View view) {
        onViewClicked(view);
    }

    /**
     * Arguments go over by position: x becomes pageId, y becomes action, serverUrl becomes
     * articleId and pageNumber becomes x_one.
     */
    default void showPageActions(int x, int y, String serverUrl, int pageNumber) {
        onPageAction(x, y, serverUrl, pageNumber);
    }

    /**
     * Mapped onto onCommentPosted by position: x goes to position, y to x, serverUrl to message
     * and pageIndex to anchor.
     */
    default void showArticleActionsAt(Article article, PageSet pageSet, int x, int y, String serverUrl, int pageIndex) {
        onCommentPosted(article, pageSet, x, y, serverUrl, pageIndex);
    }

    /** The article's actions at the anchor view, with no press point. */
    default void showArticleActions(Article article, PageSet pageSet) {
        // For an article on page 5, this calls showArticleActionsAt with 0, 0, null and 5; a null
        // article gives page 0.
        showArticleActionsAt(article, pageSet, 0, 0, null, article != null ? article.pageNumber : 0);
    }

    default void refreshActions() {
        onDismiss2();
    }

    default void release() {
        onClose();
    }
}
