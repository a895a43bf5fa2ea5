/*
 * Chooses the next step of a TopNewsFeed load from a JSON response. A JSON null deletes the home
 * feed and related stories cache files and loads from the network. Any other value stores the
 * captured token as the feed's newerToken and calls loadEmpty, with TokenResetOnError handling a
 * failure of that load.
 */
package app.feed;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import app.di.ServiceLocator;

import io.reactivex.functions.Function;

public final class CacheClearMapper implements Function {
    public final TopNewsFeed topNewsFeed;
    public final int direction;
    public final String param;
    public final boolean force;
    public final String token;

    public CacheClearMapper(TopNewsFeed topNewsFeed, int direction, String param, boolean force, String token) {
        this.topNewsFeed = topNewsFeed;
        this.direction = direction;
        this.param = param;
        this.force = force;
        this.token = token;
    }

    @Override
    public final Object apply(Object obj) {
        io.reactivex.Observable pVar;
        TopNewsFeed topNewsFeed = this.topNewsFeed;
        int i = this.direction;
        String str = this.param;
        boolean z = this.force;
        String token = this.token;
        JsonElement element = (JsonElement) obj;
        // Only the JsonNull singleton takes this branch; an empty object or array goes to the
        // token branch.
        if (element == JsonNull.INSTANCE) {
            ServiceLocator.getInstance().context.deleteFile("homefeed_cache");
            ServiceLocator.getInstance().context.deleteFile("related_stories_cache");
            pVar = topNewsFeed.loadFromNetwork(i, str, z);
        } else {
            topNewsFeed.newerToken = token;
            pVar = topNewsFeed.loadEmpty(i).onErrorResumeNext(new TokenResetOnError(topNewsFeed, i, str, z));
        }
        return pVar;
    }
}
