/*
 * Drives the top news feed, which pages in two directions: loadItems asks for newer entries
 * (action 1 with newerToken) and loadArticles for older ones (action -1 with olderToken). With no
 * connection, loadEmpty reads cached data through HomeFeedCacheLoader. On the first load, a stored
 * token is replayed through CacheClearMapper; otherwise loadFromNetwork fetches a page of 20.
 * notifyCallback stores each non-null response in a JSON cache file through writeCache. resetToken
 * clears both tokens, all three filters and refreshRequested.
 */
package app.feed;

import android.content.Context;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import app.account.rpc.HomefeedApi;
import app.di.MainComponent;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.feed.item2.FeedItem;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.opinion.ui.PreviewSizer;
import app.io.IoUtils;

public class TopNewsFeed extends ArticleListProvider {
    public String newerToken;
    public String olderToken;
    public boolean refreshRequested;
    @Nullable
    public ArticleSection sectionFilter;
    @Nullable
    public ArticleSection filter;
    public boolean offlineFlag;
    public PreviewSizer cache;
    @Nullable
    public ArticleSection rangeFilter;

    public String feedId;
    /** The page load in flight; cleared once its answer arrives. */
    public Object pendingLoad;


    public static class CommentParams extends HashMap<String, String> {
        public CommentParams(@androidx.annotation.NonNull TopNewsFeed owner) {
            // buildQueryParams gets a new map on each call, holding only comment=LatestByAll.
            put("comment", "LatestByAll");
        }
    }

    public TopNewsFeed(@androidx.annotation.NonNull String feedId) {
        super(ServiceLocator.getInstance().getServiceManager().getDefaultService());
        this.feedId = feedId;
        // The constructor casts ServiceLocator's mainComponent to MainComponent and takes a
        // PreviewSizer from its screenInfoProvider.
        cache = ((MainComponent) ServiceLocator.getInstance().mainComponent).screenInfoProvider.get();
    }

    @Override
    public String getPathSegment() {
        return "topnews";
    }

    @androidx.annotation.NonNull
    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        return loadFeed(1, newerToken, false);
    }


    @Override
    public HashMap<String, String> buildQueryParams() {
        return new CommentParams(this);
    }

    @Override
    public boolean hasMore() {
        // More is available when a refresh was requested, or when the device is offline and
        // offlineFlag is set; offline with neither flag set gives false.
        return (!NewsApi.isNetworkConnected() && offlineFlag) || refreshRequested;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> enrichItems(@androidx.annotation.NonNull List<FeedItem> items) {
        // The superclass enrichment runs first, and ListFlowMapper then receives each enriched
        // list together with the original items.
        return super.enrichItems(items)
                        .flatMap(new ListFlowMapper(this, items));
    }

    @Override
    public void notifyCallback(@Nullable JsonArray response, int action, int ofType) {
        // A null response writes nothing, and an IOException is only printed, so a failed cache
        // write does not fail the caller.
        if (response == null) {
            return;
        }
        try {
           writeCache(response, action, ofType);
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void resetToken() {
        refreshRequested = false;
        olderToken = null;
        newerToken = null;
        sectionFilter = null;
        filter = null;
        rangeFilter = null;
    }

    @androidx.annotation.NonNull
    @Override
    public io.reactivex.Observable<List<FeedItem>> loadArticles() {
        return loadFeed(-1, olderToken, false);
    }

    // Merges the received page with the cached feed: newer items go after the cache, older ones before it.
    public void writeCache(final JsonArray response, final int action, int ofType) throws IOException {
        // ofType 0 selects the home feed cache file, and any other value selects the related
        // stories cache file.
        String fileName = ofType == 0 ? "homefeed_cache"
                : "related_stories_cache";
        FileInputStream fis = null;
        try {
            // If the file cannot be opened, the exception is swallowed and fis stays null, so the
            // response is written as the whole cache.
            fis = ServiceLocator.getInstance().context.openFileInput(fileName);
        } catch (Exception ignored) {

        }
        JsonArray json = new JsonArray();
        if (fis != null) {
            StringBuilder e = IoUtils.readAll(fis);
            JsonParser parser = new JsonParser();
            JsonArray jsonArray = parser.parse(e.toString()).getAsJsonArray();
            // With cached [a,b] and response [c], action 1 stores [a,b,c] and any other action
            // stores [c,a,b].
            if (action == 1) {
                jsonArray.addAll(response);
                json.addAll(jsonArray);
            } else {
                json = new JsonArray();
                json.addAll(response);
                json.addAll(jsonArray);
            }
        } else {
            json.addAll(response);
        }
        // MODE_PRIVATE replaces the file with the merged array, and repeated entries are kept, so
        // the file grows with every write.
        FileOutputStream writer = ServiceLocator.getInstance().context.openFileOutput(fileName, Context.MODE_PRIVATE);
        writer.write(json.toString().getBytes());
        writer.close();
    }

    public io.reactivex.Observable<List<FeedItem>> loadFeed(final int action, final String token, final boolean topConnection) {
        // Offline, the network is never tried and the cached path is used.
        if (!NewsApi.isNetworkConnected()) {
            return loadEmpty(action);
        }

        // On the first load, the feed is requested again with the last stored token.
        if (items.isEmpty()) {
            String lastToken = ServiceLocator.getInstance().getUserSettings().preferences.getString("last_home_feed_token", null);
            if (lastToken != null) {
                // The replay asks for page size 0. FeedErrorFallback turns a failure into a value,
                // so CacheClearMapper is always reached and is given the original token as well as
                // the stored one.
                return HomefeedApi.fetchHomefeedItems(action, lastToken, feedId,
                                0, topConnection)
                                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                                .onErrorReturn(FeedErrorFallback.INSTANCE)
                                .flatMapObservable(new CacheClearMapper(this, action, token, topConnection, lastToken));
            }
        }
        // This path is reached when items already exist or no token has been stored.
        return loadFromNetwork(action, token, topConnection);
    }

    @androidx.annotation.NonNull
    public final io.reactivex.Observable<List<FeedItem>> loadFromNetwork(final int action, final String token,
                                                   final boolean topConnection) {
        // Twenty items are requested and retried up to three more times; FeedPageMapper gets the
        // action so it knows which direction the page came from.
        io.reactivex.Observable load = HomefeedApi.fetchHomefeedItems(action, token, feedId,
                        20, topConnection)
                        .retry(3L)
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .flatMapObservable(new FeedPageMapper(this, action));
        // Any error, including one from FeedPageMapper, is replaced by HomeFeedErrorHandler's
        // list, so the returned stream does not end in an error.
        return load.onErrorReturn(new HomeFeedErrorHandler(this, action));
    }

    public final io.reactivex.Observable<List<FeedItem>> loadEmpty(final int action) {
        // The cache loader runs on the subscribing thread, and RelatedStoriesMapper then runs on
        // the computation scheduler.
        return io.reactivex.Single.fromCallable(HomeFeedCacheLoader.INSTANCE)
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .flatMapObservable(new RelatedStoriesMapper(this, action));
    }

}
