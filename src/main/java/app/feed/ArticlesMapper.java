/*
 * Turns one JSON page response into a Single of feed items for a MonitorFeed, updating that feed's
 * paging state along the way. An empty Articles array marks the feed as finished and yields only a
 * separator. Otherwise the response Token is stored as the next offset, and the articles are
 * resolved through the feed's resolveArticles with its query params.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.functions.Function;

import app.feed.item2.SeparatorItem;

public final class ArticlesMapper implements Function {
    public final MonitorFeed monitorFeed;

    public ArticlesMapper(MonitorFeed monitorFeed) {
        this.monitorFeed = monitorFeed;
    }

    @Override
    public final Object apply(Object obj) {
        JsonElement element = (JsonElement) obj;
        JsonObject asJsonObject = element.getAsJsonObject();
        if (asJsonObject.has("Articles") && asJsonObject.get("Articles").isJsonArray()) {
            JsonArray asJsonArray = asJsonObject.get("Articles").getAsJsonArray();
            // An empty array ends paging: reachedEnd is set and a single separator is emitted in
            // place of articles.
            if (asJsonArray.size() == 0) {
                this.monitorFeed.reachedEnd = true;
                ArrayList arrayList = new ArrayList<>();
                arrayList.add(new SeparatorItem());
                return io.reactivex.Single.just(arrayList);
            }
            // The Token is read only for non-empty pages; a response lacking a Token member makes
            // this line throw.
            this.monitorFeed.offsetToken = asJsonObject.get("Token").getAsString();
            MonitorFeed monitorFeed = this.monitorFeed;
            return monitorFeed.resolveArticles(asJsonArray, monitorFeed.buildQueryParams());
        }
        // A response without an Articles array, or with a non-array one, fails with an IOException
        // instead of giving an empty list.
        return io.reactivex.Single.error(new IOException("Something went wrong"));
    }
}
