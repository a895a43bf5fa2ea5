/*
 * Turns one profile feed reply into items. A missing or non-array FeedItems field becomes an
 * error. An empty array yields a single SeparatorItem and sets the feed's fromCache flag.
 * Otherwise the reply's Token is saved on the ProfileFeed for the next page, and the listed items
 * are resolved as articles with the profile id as parameter.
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

public class ProfileFeedMapper implements Function {
    public final SearchQueryMapper feed;

    public ProfileFeedMapper(SearchQueryMapper searchQueryMapper) {
        this.feed = searchQueryMapper;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        JsonElement jsonElement;
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        if (asJsonObject.has("FeedItems")) {
            jsonElement = asJsonObject.get("FeedItems");
        } else {
            jsonElement = null;
        }
        if (jsonElement == null || !jsonElement.isJsonArray()) {
            return io.reactivex.Single.error(Functions.<Throwable>justCallable(new IOException("Something went wrong")));
        }
        JsonArray asJsonArray = jsonElement.getAsJsonArray();
        if (asJsonArray.size() == 0) {
            this.feed.state.fromCache = true;
            ArrayList arrayList = new ArrayList();
            arrayList.add(new SeparatorItem());
            return io.reactivex.Single.just(arrayList);
        }
        SearchQueryMapper searchQueryMapper = this.feed;
        ProfileFeed profileFeed = searchQueryMapper.state;
        // A non-empty reply without Token throws here, which fails the Single.
        profileFeed.token = asJsonObject.get("Token").getAsString();
        return searchQueryMapper.state.resolveArticles(asJsonArray, new ProfileFeedParams(searchQueryMapper.state));
    }
}
