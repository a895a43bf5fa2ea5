package app.core.dialogs;

import java.util.Date;

/**
 * A Cache that supports entry expiration
 *
 *
 * @param <T> the value type
 */
public class ExpiringCache<T> {
    public final androidx.collection.LruCache<String, Entry> entries;

    /**
     * Creates the cache with a maximum number of {@code maxEntries}
     * @param maxEntries The maximum number of entries in the cache. Once it's reached the least
     * recently used are dropped.
     */
    public ExpiringCache(int maxEntries) {
        // Once maxEntries is reached the least recently used entries are dropped.
        entries = new androidx.collection.LruCache<>(maxEntries);
    }

    /**
     * Puts the value in the cache
     * @param key cache key
     * @param expiresAt put this value to expire at (expires after the expiresAt date time) or
     * if 0 or negative, means not expire
     * @param value the value to put
     */
    public void put(final String key, long expiresAt, T value) {
        Object lock = entries;
        // Reads and writes lock on the entries map, so the expiry check and removal in get happen
        // atomically.
        synchronized (lock) {
            entries.put(key, new Entry(expiresAt, value));
        }
    }

    /**
     * Retrieves the value from the cache
     * @param key The cache key
     * @return T the value stored or null if not present or removed because of expiration
     */
    public T get(String key) {
        Entry entry;

        Object lock = entries;
        synchronized (lock) {
            entry = entries.get(key);

            long expiresAt;
            // An expiresAt of 0 or less never expires.
            if (entry != null && (expiresAt = entry.expiresAt) > 0) {
                // Expired entries are removed lazily on read; an entry whose expiresAt equals the
                // current millisecond is still returned.
                if(expiresAt < new Date().getTime()) {
                    entries.remove(key);
                    entry = null;
                }
            }
        }

        T result = null;
        if (entry != null) result = entry.value;
        return result;
    }

    public class Entry {
        public final long expiresAt;
        public final T value;

        public Entry(long expiresAt, T value) {
            this.expiresAt = expiresAt;
            this.value = value;
        }
    }
}
