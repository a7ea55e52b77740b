package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which moments of the current trip (given as times) have been seen already, so that
 * a new one can be told from one seen before. Cleared when a route demo starts or stops.
 */
public class TripCache {

    public enum Entry {
        NEW,
        KNOWN
    }

    private final Set<Long> seen = new HashSet<>();

    /**
     * NEW the first time a time is asked for, KNOWN after that until the cache is cleared.
     */
    public synchronized Entry getEntry(long time) {
        return this.seen.add(Long.valueOf(time)) ? Entry.NEW : Entry.KNOWN;
    }

    public synchronized int size() {
        return this.seen.size();
    }

    public synchronized void clear() {
        this.seen.clear();
    }
}
