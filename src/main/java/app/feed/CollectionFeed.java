/*
 * Wraps another DataProvider and keeps a private file cache of the raw JSON pages it loads. The
 * wrapped provider's page callback is redirected into writeCache. When there is no network,
 * loadItems reads that file back through the wrapped provider's parseItems instead of calling the
 * provider. The firstPage flag, true at construction and after resetToken, decides whether a write
 * replaces the file or extends it. Service changes and token resets are passed on to the wrapped
 * provider.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.features.NewsApi;
import app.di.ServiceLocator;
import app.feed.item2.FeedItem;
import app.util.io.FileUtils;

public final class CollectionFeed<T extends DataProvider> extends DataProvider {
    public final String cacheFileName;
    public boolean loaded;
    public boolean firstPage = true;
    public final T provider;

    public CollectionFeed(T provider, String cacheFileName) {
        super(provider.service);
        this.provider = provider;
        this.cacheFileName = cacheFileName;
        // Every page the provider loads is written to the cache
        this.provider.callback = new io.reactivex.functions.Function3<JsonArray, Integer, Integer, kotlin.Unit>() {
            @Override
            public kotlin.Unit apply(JsonArray jsonArray, Integer num, Integer num2) {
                CollectionFeed.this.notifyCallback(jsonArray, num.intValue(), num2.intValue());
                return kotlin.Unit.INSTANCE;
            }
        };
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        if (NewsApi.isNetworkConnected()) {
            return this.provider.loadItems();
        }
        // Offline: serve the items from the cache file
        T t = this.provider;
        io.reactivex.Single mVar = io.reactivex.Single.fromCallable(new CachedFeedReader<>(this));
        // A failed read or parse, such as a missing file, is replaced by ErrorToEmptyMapper's
        // value instead of an error. CacheLoadedConsumer runs only after a successful parse.
        return t.parseItems(mVar).doOnSuccess(new CacheLoadedConsumer<>(this)).onErrorReturn(ErrorToEmptyMapper.INSTANCE).toObservable();
    }

    @Override
    public String getPathSegment() {
        return this.provider.getPathSegment();
    }

    @Override
    public boolean hasMore() {
        // Offline, a wrapper whose loaded flag is set reports more items; in every other case the
        // wrapped provider decides.
        return (!NewsApi.isNetworkConnected() && this.loaded) || this.provider.hasMore();
    }

    @Override
    public void notifyCallback(JsonArray jsonArray, int i, int i2) {
        // A failed write is only printed; the IOException does not leave this method.
        try {
            writeCache(jsonArray, i);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void resetToken() {
        // This makes the next page written replace the cached file instead of being merged with
        // it.
        this.firstPage = true;
        this.provider.resetToken();
    }

    @Override
    public void setService(Service service) {
        this.service = service;
        this.provider.setService(service);
    }

    /**
     * Writes the new page first, followed by any array already cached. A missing file or the first
     * page since construction or resetToken means the page is written alone.
     */
    public final void writeCache(JsonArray jsonArray, int i) throws IOException {
        String str = this.cacheFileName;
        FileInputStream fileInputStream = null;
        try {
            // openFileInput throws if the file does not exist; that is swallowed and leaves the
            // stream null.
            fileInputStream = ServiceLocator.getInstance().context.openFileInput(str);
        } catch (Exception unused) {
        }
        JsonArray jsonArray2 = new JsonArray();
        if (fileInputStream != null) {
            StringBuilder text = FileUtils.readText(fileInputStream);
            JsonElement parse = new JsonParser().parse(text.toString());
            JsonArray asJsonArray = parse.getAsJsonArray();
            // Example: with [C, D] on disk and firstPage false, writing page [A, B] saves [A, B,
            // C, D]. With firstPage true the old array is dropped and [A, B] is saved.
            if (this.firstPage) {
                asJsonArray = new JsonArray();
            }
            jsonArray2.addAll(jsonArray);
            jsonArray2.addAll(asJsonArray);
        } else {
            jsonArray2.addAll(jsonArray);
        }
        // Cleared before writing, so each later page extends the file until resetToken sets it
        // again.
        this.firstPage = false;
        // Mode 0 is Context.MODE_PRIVATE, which replaces the file's contents rather than appending
        // to them.
        FileOutputStream openFileOutput = ServiceLocator.getInstance().context.openFileOutput(str, 0);
        String cache = jsonArray2.toString();
        // The cache text is encoded as UTF-8 before it is written.
        byte[] bytes = cache.getBytes(kotlin.text.Charsets.UTF_8);
        openFileOutput.write(bytes);
        openFileOutput.close();
    }
}
