package app.reading.webbridge;

import io.reactivex.functions.Consumer;

/**
 * A failed article-info request for a purchase tells the page the purchase failed.
 */
public final class PurchaseErrorHandler implements Consumer<Throwable> {
    public final ArticleHtmlController host;

    public PurchaseErrorHandler(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public void accept(Throwable error) {
        error.printStackTrace();
        host.runJavaScript("TextViewAPI.PurchaseComplete(false,0)");
    }
}
