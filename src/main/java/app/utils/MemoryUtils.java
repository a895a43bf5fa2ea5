package app.utils;

import androidx.collection.LruCache;

/**
 * Frees cached images when the system asks the app to trim its memory.
 */
public final class MemoryUtils {

    private MemoryUtils() {
    }

    /** Drops every entry, so its bitmaps can be collected once no view shows them. */
    public static void releaseAll(LruCache<?, ?> cache) {
        cache.evictAll();
    }
}
