/*
 * Reads the private file profile_feed_cache and parses it as one JSON array. A missing file or
 * non-array content throws, which fromCallable turns into an error.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import app.di.ServiceLocator;
import app.util.io.FileUtils;

public class ProfileCacheReader implements Callable<JsonArray> {
    public ProfileCacheReader(ProfileFeed profileFeed) {
    }

    @Override
    public JsonArray call() throws Exception {
        StringBuilder text = FileUtils.readText(ServiceLocator.getInstance().context.openFileInput("profile_feed_cache"));
        return new JsonParser().parse(text.toString()).getAsJsonArray();
    }
}
