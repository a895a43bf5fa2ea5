package app.reading.webbridge;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

/**
 * The page asks to change to the page view: the text view is left.
 */
public final class ChangeModeTask implements Runnable {
    public final ArticleHtmlController host;

    public ChangeModeTask(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public void run() {
        if (host.webViewRoot != null) {
            ((ArticleHtmlWebViewRoot) host.webViewRoot).exit();
        }
    }
}
