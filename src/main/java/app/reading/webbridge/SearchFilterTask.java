/*
 * Runnable that passes the page's "filter" value, cast to String, to the navigator's prepareSearch
 * along with the controller's router. A map without "filter" passes null.
 */
package app.reading.webbridge;

import java.util.Map;

import app.di.ServiceLocator;

public final class SearchFilterTask implements Runnable {
    public final ArticleHtmlController host;
    public final Map params;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        Map map = this.params;
        ServiceLocator.getInstance().getNavigator().prepareSearch(articleHtmlController.getRequestManager(), (String) map.get("filter"));
    }

    public SearchFilterTask(ArticleHtmlController articleHtmlController, Map map) {
        this.host = articleHtmlController;
        this.params = map;
    }
}
