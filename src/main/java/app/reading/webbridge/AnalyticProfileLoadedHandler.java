/*
 * Success consumer for the app's analytic-profile request: the host's buildEventsJson turns the
 * profiles into JSON, which is passed as the argument of the page's getConfiguration call.
 */
package app.reading.webbridge;

import java.util.List;

import app.analytics.AnalyticProfile;
import io.reactivex.functions.Consumer;

/**
 * Hands the app's analytic profiles to the article page.
 */
public final class AnalyticProfileLoadedHandler implements Consumer<List<AnalyticProfile>> {
    public final ArticleHtmlController host;

    public AnalyticProfileLoadedHandler(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public void accept(List<AnalyticProfile> profiles) {
        host.runJavaScript("TextViewAPI.analyticProfile('getConfiguration', " + host.buildEventsJson(profiles) + ")");
    }
}
