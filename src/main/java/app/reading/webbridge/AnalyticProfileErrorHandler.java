/*
 * Error consumer for the app's analytic-profile request: it prints the failure and still answers
 * the page's getConfiguration call, with an empty array in place of profiles.
 */
package app.reading.webbridge;

import io.reactivex.functions.Consumer;

/**
 * Without the app's analytic profiles the article page gets none.
 */
public final class AnalyticProfileErrorHandler implements Consumer<Throwable> {
    public final ArticleHtmlController host;

    public AnalyticProfileErrorHandler(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public void accept(Throwable error) {
        error.printStackTrace();
        host.runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
    }
}
