/*
 * Passes a JSON array to the provider's notifyCallback with arguments 1 and 0, then returns the
 * same array. A fromCallable step can use this to report the page and still pass it on.
 */
package app.feed;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

public final class CacheWriteTask implements Callable {
    public final DataProvider provider;
    public final JsonArray array;

    public CacheWriteTask(DataProvider dataProvider, JsonArray jsonArray) {
        this.provider = dataProvider;
        this.array = jsonArray;
    }

    @Override
    public final JsonArray call() {
        DataProvider dataProvider = this.provider;
        JsonArray jsonArray = this.array;
        dataProvider.notifyCallback(jsonArray, 1, 0);
        return jsonArray;
    }
}
