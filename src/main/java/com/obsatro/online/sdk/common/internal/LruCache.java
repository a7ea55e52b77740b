package com.obsatro.online.sdk.common.internal;

/**
 * The name the drawing code gives StatsCache. It is not android.util.LruCache or
 * androidx.collection.LruCache: those take a maximum size and build values by overriding
 * create(), while this one takes a name, a CacheLoader and the statistics flag, and has no size
 * bound.
 */
public class LruCache extends StatsCache {
    public LruCache(String name, CacheLoader loader, boolean statsEnabled) {
        super(name, loader, statsEnabled);
    }
}
