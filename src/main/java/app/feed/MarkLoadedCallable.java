/*
 * Deferred step that sets the feed's offlineFlag and returns the response's items array; a
 * response without items makes the call throw.
 */
package app.feed;

import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

public final class MarkLoadedCallable implements Callable {
    public final TopNewsFeed topNewsFeed;
    public final JsonElement response;

    public MarkLoadedCallable(TopNewsFeed topNewsFeed, JsonElement jsonElement) {
        this.topNewsFeed = topNewsFeed;
        this.response = jsonElement;
    }

    @Override
    public final Object call() {
        this.topNewsFeed.offlineFlag = true;
        return this.response.getAsJsonObject().get("items").getAsJsonArray();
    }
}
