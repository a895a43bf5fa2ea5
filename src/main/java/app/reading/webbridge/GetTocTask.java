/*
 * Runnable that sends the host's table of contents to the page through TextViewAPI.setToc.
 */
package app.reading.webbridge;

import org.json.JSONArray;

/**
 * Hands the loaded table of contents to the article page.
 */
public final class GetTocTask implements Runnable {
    public final ArticleHtmlController host;

    public GetTocTask(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public void run() {
        ArticleHtmlController.TocState tocState = host.tocState;
        JSONArray items;
        // The items are copied into a JSON array under the TocState lock, so the script is built
        // from a snapshot rather than from a list that may change meanwhile.
        synchronized (tocState) {
            items = new JSONArray(tocState.tocItems);
        }
        host.runJavaScript(String.format("TextViewAPI.setToc(%s)", items.toString()));
    }
}
