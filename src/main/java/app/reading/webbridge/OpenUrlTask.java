/*
 * Runnable, posted by ArticleWebViewClient, that opens a link from the article page with an
 * ACTION_VIEW intent on the host's context.
 */
package app.reading.webbridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web address from the article page in the browser.
 */
public final class OpenUrlTask implements Runnable {
    public final ArticleHtmlController host;
    public final String url;

    public OpenUrlTask(ArticleHtmlController articleHtmlController, String url) {
        this.host = articleHtmlController;
        this.url = url;
    }

    @Override
    public void run() {
        // When no app can handle the address, ActivityNotFoundException is caught and printed, and
        // the link is not opened.
        try {
            host.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException error) {
            error.printStackTrace();
        }
    }
}
