/*
 * Pages through a latest-news feed by a continuation token. loadItems sends a GET with the current
 * token and a page limit, retries failed requests, and hands the JSON to BookmarksResponseMapper
 * on the computation scheduler. That mapper stores the next token back into nextToken and, for an
 * empty page, calls emptyFeed, which sets loaded. resetToken clears both fields so the next load
 * starts again from the first page.
 */
package app.feed;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.account.rpc.ConstantsHolder;
import app.account.rpc.JsonRequest;
import app.feed.item2.FeedItem;
import app.feed.item2.SeparatorItem;

import io.reactivex.schedulers.Schedulers;

public final class BookmarksFeed extends DataProvider {
    /**
     * Set by emptyFeed once the server returns no more items, and cleared by resetToken.
     */
    public boolean loaded;
    public final ConstantsHolder requestHelper = new ConstantsHolder();
    /**
     * An empty token asks for the first page; BookmarksResponseMapper replaces it with the
     * server's lastToken after each response.
     */
    public String nextToken = "";

    public BookmarksFeed(Service service) {
        super(service);
    }

    /**
     * Marks the feed as loaded and emits a single list that holds only a SeparatorItem, which
     * callers use as the end-of-feed marker.
     */
    public static final io.reactivex.Observable emptyFeed(BookmarksFeed bookmarksFeed) {
        bookmarksFeed.loaded = true;
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(new SeparatorItem());
        io.reactivex.Observable vVar = io.reactivex.Observable.just(arrayList);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(vVar, "Observable.just<List<FlowBlock>>(value)");
        return vVar;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        ConstantsHolder constantsHolder = this.requestHelper;
        Service service = this.service;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(service, "mService");
        String str = this.nextToken;
        Objects.requireNonNull(constantsHolder);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service, "service");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("latest-news", "collectionId");
        JsonRequest jsonRequest = new JsonRequest(service, "v1/publications/feed/latest-news");
        // A null token is sent as an empty string, which requests the first page again.
        jsonRequest.uriBuilder.appendQueryParameter("token", str == null ? "" : str);
        jsonRequest.uriBuilder.appendQueryParameter("limit", "18");
        String str2 = String.valueOf(3439);
        jsonRequest.uriBuilder.appendQueryParameter("articleFields", str2 != null ? str2 : "");
        io.reactivex.Single<JsonElement> vVar = jsonRequest.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(vVar, "JsonRequestHelper(servic\u2026ing())\n            .get()");
        // retry(3) resubscribes up to three more times after an error, so there are up to four
        // attempts in total before the error reaches the subscriber. Parsing and article
        // resolution then run on the computation scheduler.
        io.reactivex.Observable o = vVar.retry(3L).observeOn(io.reactivex.schedulers.Schedulers.computation()).flatMapObservable(new BookmarksResponseMapper<>(this));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(o, "request.retry(3)\n       \u2026nt wrong\"))\n            }");
        return o;
    }

    @Override
    public boolean hasMore() {
        // Reports the loaded flag as it stands.
        return this.loaded;
    }

    @Override
    public void resetToken() {
        this.loaded = false;
        this.nextToken = "";
    }

    @Override
    public String getPathSegment() {
        return "bookmarks";
    }
}
