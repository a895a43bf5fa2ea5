/*
 * Maps a ProfileFeed2 JSON page into a Single of feed items. An empty "FeedItems" array marks the
 * feed as ended and yields a single separator. A non-empty array saves the response Token for the
 * next request and resolves the entries with ProfileParams. Any other shape becomes an IOException
 * error.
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

public final class FeedItemsMapper implements Function {
    public final ProfileFeed2 feed;

    public FeedItemsMapper(ProfileFeed2 profileFeed2) {
        this.feed = profileFeed2;
    }

    @Override
    public final Object apply(Object obj) {
        ProfileFeed2 profileFeed2 = this.feed;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(profileFeed2);
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        if (asJsonObject.has("FeedItems")) {
            JsonElement feedItems = asJsonObject.get("FeedItems");
            if (feedItems.isJsonArray()) {
                JsonArray asJsonArray = feedItems.getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    // Once reachedEnd is set, the separator is the last item added for this feed.
                    profileFeed2.reachedEnd = true;
                    ArrayList arrayList = new ArrayList<>();
                    arrayList.add(new SeparatorItem());
                    return io.reactivex.Single.just(arrayList);
                }
                // Any non-empty page must carry a "Token" string; if it is missing, this line
                // throws before the items are resolved.
                profileFeed2.offsetToken = asJsonObject.get("Token").getAsString();
                return profileFeed2.resolveArticles(asJsonArray, new ProfileParams(profileFeed2));
            }
        }
        IOException exc = new IOException("Something went wrong");
        java.util.concurrent.Callable<Throwable> justValue = Functions.justCallable(exc);
        return io.reactivex.Single.error(justValue);
    }
}
