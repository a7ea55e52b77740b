package com.obsatro.online.sdk.common.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * A named cache that loads a missing value through its CacheLoader and keeps it, null included,
 * until it is removed or the cache is cleared. With statistics on it counts hits and misses.
 */
public class StatsCache {
    public final String name;
    protected final Map entries = new HashMap();
    private final CacheLoader loader;
    private final boolean statsEnabled;
    private int hits;
    private int misses;

    public StatsCache(String name, CacheLoader loader, boolean statsEnabled) {
        this.name = name;
        this.loader = loader;
        this.statsEnabled = statsEnabled;
    }

    public synchronized Object get(Object key) {
        if (entries.containsKey(key)) {
            if (statsEnabled) hits++;
            return entries.get(key);
        }
        if (statsEnabled) misses++;
        Object value = loader.get(key);
        entries.put(key, value);
        return value;
    }

    /**
     * Takes the value out of the cache. A value not held is loaded but not kept.
     */
    public synchronized Object removeKey(Object key) {
        return entries.containsKey(key) ? entries.remove(key) : loader.get(key);
    }

    public synchronized int size() {
        return entries.size();
    }

    public synchronized void clear() {
        entries.clear();
    }

    public synchronized int getHits() {
        return hits;
    }

    public synchronized int getMisses() {
        return misses;
    }
}
