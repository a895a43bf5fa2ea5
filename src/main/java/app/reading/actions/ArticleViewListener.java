package app.reading.actions;

import android.content.Intent;
import android.view.View;

import app.issue.parse.Article;
import app.article.actions.model.PageSet;

/**
 * Callbacks from the article view to its host.
 */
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

    /**
     * Supplies the action flags the view uses to enable its actions.
     */
    ActionsConfig getActionsConfig();
}
