/*
 * Success consumer for the issue's analytic-profile request: the host's buildEventsJson turns the
 * profiles into JSON, which is passed as the argument of the page's getIssueConfig call.
 */
package app.reading.webbridge;

import java.util.List;

import app.analytics.AnalyticProfile;
import io.reactivex.functions.Consumer;

/**
 * Hands the issue's analytic profiles to the article page.
 */
public final class IssueConfigLoadedHandler implements Consumer<List<AnalyticProfile>> {
    public final ArticleHtmlController host;

    public IssueConfigLoadedHandler(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public void accept(List<AnalyticProfile> profiles) {
        host.runJavaScript("TextViewAPI.analyticProfile('getIssueConfig', " + host.buildEventsJson(profiles) + ")");
    }
}
