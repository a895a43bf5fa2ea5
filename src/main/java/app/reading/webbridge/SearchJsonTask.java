/*
 * Runnable that opens the local store with a search intent whose search_text comes from the JSON
 * "filter" field.
 */
package app.reading.webbridge;

import android.content.Intent;

import org.json.JSONObject;

import app.di.ServiceLocator;

public final class SearchJsonTask implements Runnable {
    public final ArticleHtmlController.JsBridge host;
    public final JSONObject params;

    @Override
    public final void run() {
        ArticleHtmlController.JsBridge jsBridge = this.host;
        JSONObject jSONObject = this.params;
        // optString gives "" for a missing "filter", so search_text is put even then, unlike in
        // SearchIntentTask.
        ServiceLocator.getInstance().getNavigator().openLocalStoreWithIntent(jsBridge.controller.getRequestManager(), new Intent().putExtra("search_text", jSONObject.optString("filter")));
    }

    public SearchJsonTask(ArticleHtmlController.JsBridge jsBridge, JSONObject jSONObject) {
        this.host = jsBridge;
        this.params = jSONObject;
    }
}
