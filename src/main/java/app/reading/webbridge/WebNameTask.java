/*
 * Runnable that reports a web name from the page to the article listener as a settings change.
 */
package app.reading.webbridge;

import java.util.Map;

import app.opinion.Opinion;
import app.reading.actions.ArticleViewListenerAdapter;

public final class WebNameTask implements Runnable {
    public final LoadingStatusObserver.Bridge bridge;
    public final Map params;

    @Override
    public final void run() {
        LoadingStatusObserver.Bridge bridge = this.bridge;
        Map map = this.params;
        ArticleViewListenerAdapter articleViewListenerAdapter = bridge.observer.articleListener;
        String webName = (String) map.get("webName");
        // A new Opinion is built for each run, and only its webName is set here, copied from the
        // page's "webName" value, which is null when the key is absent.
        Opinion opinion = new Opinion();
        opinion.webName = webName;
        articleViewListenerAdapter.onSettingsChanged(opinion);
    }

    public WebNameTask(LoadingStatusObserver.Bridge bridge, Map map) {
        this.bridge = bridge;
        this.params = map;
    }
}
