/*
 * Maps one bookmarks response for a BookmarksProvider to an Observable of feed items. It records
 * the Meta LastToken as the provider's next start token. An empty Items array marks the end of the
 * list; otherwise the items are resolved through the provider's resolveArticles and passed through
 * BlockFilter.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import app.feed.item2.SeparatorItem;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

public final class ItemsMapper<T, R> implements Function {
    public final BookmarksProvider provider;

    public ItemsMapper(BookmarksProvider bookmarksProvider) {
        this.provider = bookmarksProvider;
    }

    @Override
    public Object apply(Object obj) {
        io.reactivex.Observable pVar;
        JsonElement element = (JsonElement) obj;
        JsonObject asJsonObject = element.getAsJsonObject();
        if (asJsonObject.has("Items")) {
            // Meta is read whenever Items exists. Only a non-null LastToken replaces the stored
            // token, so a null one keeps the previous value.
            JsonElement element2 = asJsonObject.get("Meta");
            JsonObject meta = element2.getAsJsonObject();
            if (meta.has("LastToken")) {
                JsonElement lastToken = meta.get("LastToken");
                if (!lastToken.isJsonNull()) {
                    BookmarksProvider bookmarksProvider = this.provider;
                    JsonElement element3 = meta.get("LastToken");
                    String asString = element3.getAsString();
                    bookmarksProvider.lastToken = asString;
                }
            }
            JsonElement items = asJsonObject.get("Items");
            if (items.isJsonArray()) {
                JsonArray asJsonArray = items.getAsJsonArray();
                boolean z = true;
                if (asJsonArray.size() != 0) {
                    z = false;
                }
                // An empty page sets reachedEnd and emits a single separator.
                if (z) {
                    this.provider.reachedEnd = true;
                    ArrayList arrayList = new ArrayList<>();
                    arrayList.add(new SeparatorItem());
                    pVar = io.reactivex.Observable.just(arrayList);
                } else {
                    BookmarksProvider provider = this.provider;
                    pVar = provider.resolveArticles(asJsonArray, provider.buildQueryParams()).map(new BlockFilter<>(this)).toObservable();
                }
                return pVar;
            }
        }
        // A response without Items, or with non-array Items, becomes an IOException error.
        return io.reactivex.Observable.error(Functions.<Throwable>justCallable(new IOException("Something went wrong")));
    }
}
