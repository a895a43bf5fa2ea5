package app.images.cache;

import com.bumptech.glide.Glide;

import app.di.ServiceLocator;
import app.features.NewsApi;

/**
 * The app's decoded images live in Glide's memory cache.
 */
public final class ImageCache {
    private ImageCache() {
    }

    /**
     * Drops a stale cover, so that it is read again from its new files. Glide keeps no index by
     * key, so its whole memory cache is cleared (on the main thread, as Glide requires).
     */
    public static void evict(String key) {
        if (key != null) {
            NewsApi.getMainHandler().post(() -> Glide.get(ServiceLocator.getInstance().context).clearMemory());
        }
    }
}
