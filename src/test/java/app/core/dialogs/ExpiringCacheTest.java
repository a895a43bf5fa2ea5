/*
 * Checks the two ways ExpiringCache loses entries: an expiry time already past drops the entry
 * when it is read, with 0 meaning it never expires, and a size cap evicts the least recently used
 * entry.
 */
package app.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExpiringCacheTest {

    @Test
    public void expiredEntryIsDroppedOnReadAndZeroNeverExpires() {
        ExpiringCache<String> cache = new ExpiringCache<>(4);
        long now = System.currentTimeMillis();
        cache.put("old", now - 1000, "stale");
        cache.put("new", now + 60_000, "fresh");
        cache.put("forever", 0, "kept");

        assertNull(cache.get("old"));
        assertFalse(cache.entries.snapshot().containsKey("old"));
        assertEquals("fresh", cache.get("new"));
        assertEquals("kept", cache.get("forever"));
    }

    @Test
    public void leastRecentlyUsedEntryGoesPastMaxEntries() {
        ExpiringCache<Integer> cache = new ExpiringCache<>(2);
        cache.put("a", 0, 1);
        cache.put("b", 0, 2);
        // Reading "a" makes "b" the least recently used, so putting "c" past the cap of 2 evicts
        // "b" and keeps "a".
        cache.get("a");
        cache.put("c", 0, 3);

        assertEquals(Integer.valueOf(1), cache.get("a"));
        assertNull(cache.get("b"));
        assertEquals(Integer.valueOf(3), cache.get("c"));
    }
}
