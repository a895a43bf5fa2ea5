package app.account.rpc;

import java.util.HashMap;

/**
 * In-memory cache of replies for this session; each entry is dropped once its expiry time
 * (epoch milliseconds) has passed.
 */
public final class SessionCache {
    public static final SessionCache INSTANCE = new SessionCache();

    public enum Scope {
        ALL
    }

    public final HashMap<String, Object[]> entries = new HashMap<>();

    public synchronized Object get(String key) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if ((Long) entry[0] <= System.currentTimeMillis()) {
            entries.remove(key);
            return null;
        }
        return entry[1];
    }

    public synchronized void clear() {
        entries.clear();
    }

    public synchronized void put(String key, long expiresAt, Object value) {
        entries.put(key, new Object[]{expiresAt, value});
    }
}
