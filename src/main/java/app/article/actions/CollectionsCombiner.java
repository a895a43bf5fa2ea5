/*
 * Combines the two collection responses zipped in showMenu: it stores the full collection list on
 * the popup, rebuilds its cached items from the article's "collections" array, and passes the
 * first response through unchanged.
 */
package app.article.actions;

import com.google.gson.JsonElement;

public final class CollectionsCombiner implements io.reactivex.functions.BiFunction {
    public final ArticleContextPopup popup;

    @Override
    public final Object apply(Object obj, Object obj2) {
        ArticleContextPopup articleContextPopup = this.popup;
        // The first argument must be a JSON object with a "collections" array; otherwise the Gson
        // getters throw and the zip fails.
        JsonElement asJsonObject = (JsonElement) obj;
        ArticleContextPopup articleContextPopup2 = articleContextPopup;
        // Stored before populateCollections runs, because that call reads this field as its names
        // source.
        articleContextPopup2.collectionsJson = (JsonElement) obj2;
        articleContextPopup2.populateCollections(asJsonObject.getAsJsonObject().get("collections").getAsJsonArray(), articleContextPopup.collectionsJson);
        return asJsonObject;
    }

    public CollectionsCombiner(ArticleContextPopup articleContextPopup) {
        this.popup = articleContextPopup;
    }
}
