/*
 * Reads the collection feed's cache file, named by its cacheFileName, from app-private storage and
 * parses it as JSON. The call fails with an IOException if the file cannot be opened, and
 * getAsJsonArray throws if the content is not an array.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.Callable;

import app.di.ServiceLocator;
import app.io.IoUtils;

public final class CachedFeedReader<V> implements Callable<JsonArray> {
    public final CollectionFeed source;

    public CachedFeedReader(CollectionFeed source) {
        this.source = source;
    }

    @Override
    public JsonArray call() throws IOException {
        StringBuilder cache = IoUtils.readToBuilder(ServiceLocator.getInstance().context.openFileInput(this.source.cacheFileName));
        JsonElement parsed = (new JsonParser()).parse(cache.toString());
        JsonArray array = parsed.getAsJsonArray();
        return array;
    }

}
