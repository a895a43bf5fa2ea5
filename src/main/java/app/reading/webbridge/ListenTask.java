package app.reading.webbridge;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

import app.issue.parse.Article;

/**
 * The page asks to listen to an article: the root view's listener starts listening at it.
 */
public final class ListenTask implements Runnable {
    public final ArticleHtmlController host;
    public final Article article;

    public ListenTask(ArticleHtmlController articleHtmlController, Article article) {
        this.host = articleHtmlController;
        this.article = article;
    }

    @Override
    public void run() {
        ArticleHtmlWebViewRoot.SmartFlowListener listener = ((ArticleHtmlWebViewRoot) host.webViewRoot).listener;
        if (listener != null) {
            listener.onListen();
        }
    }
}
