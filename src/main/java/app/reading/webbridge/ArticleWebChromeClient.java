/*
 * Chrome client that copies each console message of the article page into the app log, under the
 * ArticleHtmlController tag, with its source and line.
 */
package app.reading.webbridge;

import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import app.logging.AppLog;

/**
 * Writes the article page's console messages to the app log.
 */
public class ArticleWebChromeClient extends WebChromeClient {
    public final Context context;

    public ArticleWebChromeClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        AppLog.instance.info("ArticleHtmlController", message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")");
        // Returning true marks the message as handled by this client.
        return true;
    }
}
