/*
 * Error consumer for the issue's analytic-profile request: it prints the failure and still answers
 * the page's getIssueConfig call, with an empty array in place of profiles.
 */
package app.reading.webbridge;

import io.reactivex.functions.Consumer;

/**
 * Without the issue's analytic profiles the article page gets none.
 */
public final class IssueConfigErrorHandler implements Consumer<Throwable> {
    public final ArticleHtmlController host;

    public IssueConfigErrorHandler(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public void accept(Throwable error) {
        error.printStackTrace();
        host.runJavaScript("TextViewAPI.analyticProfile('getIssueConfig', [])");
    }
}
