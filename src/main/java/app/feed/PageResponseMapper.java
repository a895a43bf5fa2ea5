/*
 * Maps a CategoryFeed JSON page into a Single of items, advancing the offset by the page size and
 * setting reachedEnd in each case that ends the feed.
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

public final class PageResponseMapper implements Function {
    public final CategoryFeed feed;

    public PageResponseMapper(CategoryFeed categoryFeed) {
        this.feed = categoryFeed;
    }

    @Override
    public final Object apply(Object obj) {
        CategoryFeed categoryFeed = this.feed;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(categoryFeed);
        io.reactivex.Single pVar;
        if (jsonElement.isJsonNull()) {
            // A JSON null body ends the feed with an empty list and no separator.
            categoryFeed.reachedEnd = true;
            ArrayList arrayList = new ArrayList<>();
            pVar = io.reactivex.Single.just(arrayList);
        } else {
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            if (!asJsonObject.has("items") || !asJsonObject.get("items").isJsonArray()) {
                // A body without an "items" array ends the feed and also emits an IOException.
                categoryFeed.reachedEnd = true;
                IOException exc = new IOException("Something went wrong");
                java.util.concurrent.Callable<IOException> justValue = Functions.justCallable(exc);
                pVar = io.reactivex.Single.error(justValue);
            } else {
                JsonArray asJsonArray = asJsonObject.get("items").getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    categoryFeed.reachedEnd = true;
                    ArrayList arrayList2 = new ArrayList<>();
                    arrayList2.add(new SeparatorItem());
                    pVar = io.reactivex.Single.just(arrayList2);
                } else {
                    int i = categoryFeed.offset;
                    // Example: offset 40 plus a page of 20 gives 60.
                    categoryFeed.offset = asJsonArray.size() + i;
                    pVar = categoryFeed.resolveArticles(asJsonArray, categoryFeed.buildQueryParams());
                }
            }
        }
        return pVar;
    }
}
