/*
 * Runnable that opens the local store with a search intent built from the page's parameters.
 */
package app.reading.webbridge;

import android.content.Intent;

import java.util.Map;

import app.di.ServiceLocator;

public final class SearchIntentTask implements Runnable {

    public final ArticleHtmlController host;
    public final Map params;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        Map map = this.params;
        Intent intent = new Intent();
        // search_text is added only when the key exists. A missing filter gives an intent without
        // the extra, while a key mapped to null adds a null extra.
        if (map.containsKey("filter")) {
            intent.putExtra("search_text", (String) map.get("filter"));
        }
        ServiceLocator.getInstance().getNavigator().openLocalStoreWithIntent(articleHtmlController.getRequestManager(), intent);
    }

    public SearchIntentTask(ArticleHtmlController articleHtmlController, Map map) {
        this.host = articleHtmlController;
        this.params = map;
    }
}
