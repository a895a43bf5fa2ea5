/*
 * Runnable that opens the given article in the controller's web view root, which it reads when it
 * runs.
 */
package app.reading.webbridge;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

import app.issue.parse.Article;

public final class ArticleHighlightTask implements Runnable {
    public final ArticleHtmlController.JsBridge host;
    public final Article article;

    @Override
    public final void run() {
        ArticleHtmlController.JsBridge jsBridge = this.host;
        // The root is cast to ArticleHtmlWebViewRoot, so when the task runs it must be a non-null
        // instance of that type.
        Article article = this.article;
        ((ArticleHtmlWebViewRoot) jsBridge.controller.webViewRoot).openArticle(article);
    }

    public ArticleHighlightTask(ArticleHtmlController.JsBridge jsBridge, Article article) {
        this.host = jsBridge;
        this.article = article;
    }
}
