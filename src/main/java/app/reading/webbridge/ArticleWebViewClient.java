/*
 * Web view client for the article page: http and https links are not loaded in the page but
 * posted, through the host's handler, to OpenUrlTask; a finished load notifies the root view.
 */
package app.reading.webbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

/**
 * Web links in the article page open outside it; a loaded page is reported to the root view.
 */
public class ArticleWebViewClient extends WebViewClient {
    public final ArticleHtmlController host;

    public ArticleWebViewClient(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only these two schemes are caught; for any other, false lets the web view load the
        // address itself.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            host.handler.post(new OpenUrlTask(host, url));
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The root may not be set yet; when it is, it is cast to ArticleHtmlWebViewRoot for
        // onPageLoaded.
        if (host.webViewRoot != null) {
            ((ArticleHtmlWebViewRoot) host.webViewRoot).onPageLoaded();
        }
    }
}
