/*
 * Turns one reply from the opinion articles endpoint into feed items. It reads the ArticleIds
 * array, advances the owning OpinionFeed's offset by the number of ids, and asks the feed to fetch
 * and parse those articles. An empty array ends paging with a lone SeparatorItem, and a missing or
 * non-array field becomes an error.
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

public class ArticleIdsMapper implements Function {
    public final OpinionFeed feed;

    public ArticleIdsMapper(OpinionFeed opinionFeed) {
        this.feed = opinionFeed;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        if (asJsonObject.has("ArticleIds")) {
            JsonElement jsonElement = asJsonObject.get("ArticleIds");
            if (jsonElement.isJsonArray()) {
                JsonArray asJsonArray = jsonElement.getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    // No more ids: mark the feed as exhausted
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(new SeparatorItem());
                    // An offset of -1 records that no ids are left; resetToken sets it back to 0.
                    this.feed.offset = -1;
                    return io.reactivex.Single.just(arrayList);
                }
                OpinionFeed opinionFeed = this.feed;
                // The offset grows before the articles are fetched. Example: at offset 20, a reply
                // of 20 ids moves it to 40, which is where the next request starts.
                opinionFeed.offset += (long) asJsonArray.size();
                return this.feed.resolveArticles(asJsonArray, new OpinionFeedParams(opinionFeed));
            }
        }
        return io.reactivex.Single.error(Functions.<Throwable>justCallable(new IOException("Something went wrong")));
    }
}
