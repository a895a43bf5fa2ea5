/*
 * Runnable that starts the navigator's root intent from the controller's activity with a "trend"
 * extra. The extra is copied from the page's "trendTextFilter" value, which is null when the key
 * is missing.
 */
package app.reading.webbridge;

import java.util.Map;

import app.di.ServiceLocator;

public final class TrendActivityTask implements Runnable {
    public final ArticleHtmlController host;
    public final Map params;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        Map map = this.params;
        articleHtmlController.context.startActivity(ServiceLocator.getInstance().getNavigator().getRootIntent().putExtra("trend", (String) map.get("trendTextFilter")));
    }

    public TrendActivityTask(ArticleHtmlController articleHtmlController, Map map) {
        this.host = articleHtmlController;
        this.params = map;
    }
}
