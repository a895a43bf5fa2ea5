/*
 * Runnable that calls exit() on the controller's web view root, which must be a non-null
 * ArticleHtmlWebViewRoot when it runs.
 */
package app.reading.webbridge;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

public class ResumeWebViewTask  implements Runnable{
    public final ArticleHtmlController host;
    public ResumeWebViewTask(ArticleHtmlController controller) {
        this.host = controller;
    }

    @Override
    public void run() {
        ((ArticleHtmlWebViewRoot) this.host.webViewRoot).exit();
    }
}
