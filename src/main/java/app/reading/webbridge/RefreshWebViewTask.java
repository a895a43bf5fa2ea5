/*
 * Runnable that sets the toolbar state of the controller's web view root to (false, true). It does
 * nothing while the controller has no root.
 */
package app.reading.webbridge;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

public class RefreshWebViewTask implements Runnable {
    public final ArticleHtmlController host;
    public RefreshWebViewTask(ArticleHtmlController controller) {
        this.host = controller;
    }

    @Override
    public void run() {
        ArticleHtmlController.RootView rootView = this.host.webViewRoot;
        if (rootView != null) {
            ((ArticleHtmlWebViewRoot) rootView).setToolbarState(false, true);
        }
    }
}
