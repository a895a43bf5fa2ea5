/*
 * Deferred step that reports a page's items to the feed callback with the load direction and 0,
 * then returns the same array for further mapping.
 */
package app.feed;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

public final class NotifyCallable implements Callable {
    public final TopNewsFeed topNewsFeed;
    public final JsonArray items;
    public final int direction;

    public NotifyCallable(TopNewsFeed topNewsFeed, JsonArray jsonArray, int i) {
        this.topNewsFeed = topNewsFeed;
        this.items = jsonArray;
        this.direction = i;
    }

    @Override
    public final Object call() {
        this.topNewsFeed.notifyCallback(this.items, this.direction, 0);
        return this.items;
    }
}
