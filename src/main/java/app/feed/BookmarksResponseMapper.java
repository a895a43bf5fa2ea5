/*
 * Turns one JSON page from BookmarksFeed into an Observable of feed items, and records the paging
 * token on the feed along the way. A response without an "items" key, or whose items are neither
 * null nor an array, becomes an IOException error.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

public final class BookmarksResponseMapper<T, R> implements Function {
    public final BookmarksFeed feed;

    public BookmarksResponseMapper(BookmarksFeed bookmarksFeed) {
        this.feed = bookmarksFeed;
    }

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement2 = (JsonElement) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jsonElement2, "jsonElement");
        JsonObject asJsonObject = jsonElement2.getAsJsonObject();
        if (asJsonObject.has("items")) {
            // Once "items" is present, "meta" must be present too; otherwise the null check
            // throws.
            JsonElement jsonElement3 = asJsonObject.get("meta");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jsonElement3, "asJsonObject[\"meta\"]");
            JsonObject meta = jsonElement3.getAsJsonObject();
            if (meta.has("lastToken")) {
                JsonElement lastToken = meta.get("lastToken");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lastToken, "meta[\"lastToken\"]");
                // A missing or JSON-null lastToken keeps the previous token, so the next request
                // asks for the same position again.
                if (!lastToken.isJsonNull()) {
                    BookmarksFeed bookmarksFeed = this.feed;
                    JsonElement jsonElement4 = meta.get("lastToken");
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jsonElement4, "meta[\"lastToken\"]");
                    String asString = jsonElement4.getAsString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(asString, "meta[\"lastToken\"].asString");
                    bookmarksFeed.nextToken = asString;
                }
            }
            JsonElement items = asJsonObject.get("items");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(items, "items");
            // Both a null and an empty items value end the feed through emptyFeed, which also sets
            // the feed's loaded flag.
            if (items.isJsonNull()) {
                return BookmarksFeed.emptyFeed(this.feed);
            }
            if (items.isJsonArray()) {
                JsonArray asJsonArray = items.getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    return BookmarksFeed.emptyFeed(this.feed);
                }
                DataProvider dataProvider = this.feed;
                // Resolves the raw entries into items with the feed's own query params, then
                // converts the Single into an Observable to match flatMapObservable.
                return dataProvider.resolveArticles(asJsonArray, dataProvider.buildQueryParams()).toObservable();
            }
        }
        IOException exc = new IOException("Something went wrong");
        java.util.concurrent.Callable<Throwable> justValue = Functions.justCallable(exc);
        return io.reactivex.Observable.error(justValue);
    }
}
