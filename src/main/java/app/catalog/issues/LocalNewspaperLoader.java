/*
 * A shared Callable that returns the newspapers for the default filter, read from the local
 * store's cache or, on a miss, from its database. The whole lookup holds the cache's lock, so a
 * second caller waits and then finds the list the first one cached.
 */
package app.catalog.issues;

import app.catalog.sync.Category;
import app.storage.LocalStoreMainRepository;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocalNewspaperLoader<V> implements Callable<Object> {
    public static final LocalNewspaperLoader INSTANCE = new LocalNewspaperLoader<>();

    @Override
    public final Object call() {
        LocalStoreMainRepository localStoreMainRepository = LocalStoreMainRepository.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(localStoreMainRepository, "LocalStoreMainRepository.getInstance()");
        synchronized (localStoreMainRepository.cache) {
            androidx.collection.LruCache<NewspaperFilter, List<Category>> cache = localStoreMainRepository.cache;
            NewspaperFilter filter = LocalStoreMainRepository.defaultFilter;
            List list = cache.get(filter);
            // An empty cached list counts as a miss, so an empty result is fetched again on every
            // call.
            if (list == null || list.isEmpty()) {
                list = localStoreMainRepository.database.getNewspapers(filter);
                try {
                    localStoreMainRepository.cache.put(filter, list);
                } catch (IllegalStateException e) {
                    // the cache rejected the entry, so drop it
                    localStoreMainRepository.cache.remove(LocalStoreMainRepository.defaultFilter);
                }
            }
            // A copy is returned so callers can change it without touching the cached list.
            return new ArrayList<>(list);
        }
    }
}
