package app.reading.webbridge;

import app.core.dialogs.OrderHelper;

/**
 * Result of the order started for a purchase made in the page: a failed order is reported to the
 * page as a failed purchase; a successful one opens the issue through IssuesCallback.
 */
public final class UiFlags implements OrderHelper.ResultCallback {
    public final ArticleHtmlController host;

    public UiFlags(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public void onResult(boolean success) {
        if (!success) {
            host.runJavaScript("TextViewAPI.PurchaseComplete(false,0)");
        }
    }
}
