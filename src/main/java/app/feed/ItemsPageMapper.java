/*
 * Maps a SimilarStoriesFeed JSON page into a Single of items and advances the feed's offset. An
 * empty "Items" array ends the feed with a single separator. Any other shape becomes an
 * IOException error.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import app.feed.item2.SeparatorItem;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

public final class ItemsPageMapper implements Function {
    public final SimilarStoriesFeed feed;

    public ItemsPageMapper(SimilarStoriesFeed similarStoriesFeed) {
        this.feed = similarStoriesFeed;
    }

    @Override
    public final Object apply(Object obj) {
        SimilarStoriesFeed similarStoriesFeed = this.feed;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(similarStoriesFeed);
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        if (asJsonObject.has("Items")) {
            JsonElement items = asJsonObject.get("Items");
            if (items.isJsonArray()) {
                JsonArray asJsonArray = items.getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    similarStoriesFeed.reachedEnd = true;
                    ArrayList arrayList = new ArrayList<>();
                    arrayList.add(new SeparatorItem());
                    return io.reactivex.Single.just(arrayList);
                }
                int i = similarStoriesFeed.offset;
                // True only for the first page, when the offset was still 0; it goes to
                // CacheResetConsumer once the articles resolve.
                boolean z = i == 0;
                // Example: from offset 0, a page of 20 gives 20.
                similarStoriesFeed.offset = asJsonArray.size() + i;
                if (asJsonArray.size() < 20) {
                    // A short page adds one more. From 20, a page of 12 gives 32 and then 33.
                    similarStoriesFeed.offset++;
                }
                DataProvider dataProvider = similarStoriesFeed;
                // CacheResetConsumer only runs when the resolution succeeds, so a failed page does
                // not reach it.
                return dataProvider.resolveArticles(asJsonArray, dataProvider.buildQueryParams()).doOnSuccess(new CacheResetConsumer(similarStoriesFeed, z));
            }
        }
        IOException exc = new IOException("Something went wrong");
        java.util.concurrent.Callable<Throwable> justValue = Functions.justCallable(exc);
        return io.reactivex.Single.error(justValue);
    }
}
