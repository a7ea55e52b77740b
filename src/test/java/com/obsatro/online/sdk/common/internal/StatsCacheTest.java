package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StatsCacheTest {

    private int loads;

    private StatsCache cache(boolean stats) {
        return new StatsCache("test", new CacheLoader() {
            public Object get(Object key) {
                loads++;
                return ((Integer) key) < 0 ? null : "v" + key;
            }
        }, stats);
    }

    @Test
    public void loadsEachKeyOnceAndCountsHitsAndMisses() {
        StatsCache cache = cache(true);
        assertEquals("v1", cache.get(1));
        assertEquals("v1", cache.get(1));
        assertNull(cache.get(-1));
        assertNull(cache.get(-1));
        assertEquals(2, loads);
        assertEquals(2, cache.getHits());
        assertEquals(2, cache.getMisses());
        assertEquals(2, cache.size());
        cache.clear();
        assertEquals("v1", cache.get(1));
        assertEquals(3, loads);
    }

    @Test
    public void removeKeyTakesHeldValueOrLoadsWithoutKeeping() {
        StatsCache cache = cache(false);
        cache.get(2);
        assertEquals("v2", cache.removeKey(2));
        assertEquals(0, cache.size());
        assertEquals("v3", cache.removeKey(3));
        assertEquals(0, cache.size());
        assertEquals(2, loads);
        assertEquals(0, cache.getHits() + cache.getMisses());
    }
}
