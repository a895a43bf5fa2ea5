/*
 * Maps one home feed page response for a TopNewsFeed, loaded in a given direction, to an
 * Observable of feed items. It first updates the feed's older and newer paging tokens from the
 * meta object. It then collects article items without data, and either fetches their details and
 * merges them through ArticleDataMerger or only notifies through NotifyCallable. FeedItemsMapper2
 * parses the result, and an empty items array yields a separator instead.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.feed.item2.FeedItemParser;
import app.feed.item2.SeparatorItem;

import io.reactivex.functions.Function;

public final class FeedPageMapper implements Function {
    public final TopNewsFeed topNewsFeed;
    public final int direction;

    public FeedPageMapper(TopNewsFeed topNewsFeed, int i) {
        this.topNewsFeed = topNewsFeed;
        this.direction = i;
    }

    @Override
    public final Object apply(Object obj) {
        io.reactivex.Single pVar;
        TopNewsFeed topNewsFeed = this.topNewsFeed;
        int i = this.direction;
        JsonElement element = (JsonElement) obj;
        // The feed's pendingLoad reference is cleared as soon as a response arrives, before any
        // parsing that could fail.
        topNewsFeed.pendingLoad = null;
        JsonObject asJsonObject = element.getAsJsonObject();
        JsonObject meta = asJsonObject.getAsJsonObject("meta");
        // Direction -1 always takes the server's firstToken as olderToken, while other directions
        // set it only when none is stored yet. newerToken follows the same rule for direction 1.
        if ((topNewsFeed.olderToken == null || i == -1) && meta.has("firstToken") && !meta.get("firstToken").isJsonNull()) {
            topNewsFeed.olderToken = meta.get("firstToken").getAsString();
        }
        if ((topNewsFeed.newerToken == null || i == 1) && meta.has("lastToken") && !meta.get("lastToken").isJsonNull()) {
            topNewsFeed.newerToken = meta.get("lastToken").getAsString();
            UserSettings userSettings = ServiceLocator.getInstance().getUserSettings();
            // newerToken is also persisted to preferences under last_home_feed_token.
            userSettings.preferences.edit().putString("last_home_feed_token", topNewsFeed.newerToken).apply();
        }
        JsonArray asJsonArray = asJsonObject.getAsJsonArray("items");
        if (asJsonArray.size() > 0) {
            // Ids of article items that arrived without their data
            HashSet<String> hashSet = new HashSet<>();
            Iterator<JsonElement> it = asJsonArray.iterator();
            while (it.hasNext()) {
                JsonObject item = it.next().getAsJsonObject();
                String asString = item.get("id").getAsString();
                // Type 1 items lacking data are collected for a detail fetch, as in
                // DataProvider.resolveArticles but with lowercase keys only.
                if (item.get("type").getAsInt() == 1 && (item.get("data") == null || item.get("data").isJsonNull())) {
                    hashSet.add(asString);
                }
            }
            if (hashSet.size() == 0) {
                pVar = io.reactivex.Single.fromCallable(new NotifyCallable(topNewsFeed, asJsonArray, i));
            } else {
                pVar = topNewsFeed.fetchArticleDetails(hashSet, new TopNewsFeed.CommentParams(topNewsFeed)).observeOn(io.reactivex.schedulers.Schedulers.computation()).map(new ArticleDataMerger(topNewsFeed, asJsonArray, i));
            }
            // Both branches end in FeedItemsMapper2, which turns the array into feed items for
            // this direction.
            return pVar.map(new FeedItemsMapper2(topNewsFeed, i, new FeedItemParser())).toObservable();
        }
        // An empty page loaded in direction 1 sets refreshRequested, and every empty page emits
        // just a separator.
        if (i == 1) {
            topNewsFeed.refreshRequested = true;
        }
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(new SeparatorItem());
        return io.reactivex.Observable.just(arrayList);
    }
}
