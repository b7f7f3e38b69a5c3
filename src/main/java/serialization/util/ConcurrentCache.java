/*
 * Wraps one ConcurrentHashMap; getCache returns that same live map, not a copy.
 */
package serialization.util;

import java.util.concurrent.ConcurrentHashMap;

final class ConcurrentCache {
    private final ConcurrentHashMap cache = new ConcurrentHashMap();

    public ConcurrentCache() {}

    public static final ConcurrentHashMap getCache(ConcurrentCache instance) {
        return instance.cache;
    }
}
