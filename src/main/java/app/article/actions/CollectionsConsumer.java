/*
 * Offline consumer that caches the full collection list on the popup and rebuilds its items from
 * an empty page array, leaving no saved-collection entries.
 */
package app.article.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;

public final class CollectionsConsumer implements Consumer {
    public final ArticleContextPopup popup;

    @Override
    public final void accept(Object obj) {
        ArticleContextPopup articleContextPopup = this.popup;
        articleContextPopup.collectionsJson = (JsonElement) obj;
        // The empty array means the comments list is cleared, while collectionsJson still feeds
        // later dialogs.
        articleContextPopup.populateCollections(new JsonArray(), this.popup.collectionsJson);
    }

    public CollectionsConsumer(ArticleContextPopup articleContextPopup) {
        this.popup = articleContextPopup;
    }
}
