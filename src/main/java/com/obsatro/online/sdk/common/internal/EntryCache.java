/*
 * Caches timed counters under Integer keys on top of StatsCache. get and getEntry record an access
 * on any counter found. purge drops counters that are too old or too little used, and logStats
 * reports the cache's size, hits and misses, and optionally its most-hit entries.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EntryCache extends StatsCache implements CacheLoader {

	public EntryCache(String hash, CacheLoader store, int minEntryCount, boolean enabled) {
		super(hash, store, enabled);
	}

	@Override public Object get(Object key) {
		// A key that is not an Integer fails the cast with a ClassCastException.
		return getEntry((Integer) key);
	}

	public int purge(int timeFrame, int minHits) {
		Log2.debugDump("cleaning " + name + "...");
		int length = 0;
		int offset = 0;

		try {
			var ent = entries.entrySet().iterator();
			while (ent.hasNext()) {
				var item = (Map.Entry) ent.next();
				var it = (AbstractTimedCounter) item.getValue();
				// Age is checked first, so a counter that is both too old and under minHits is
				// counted as old, not least used.
				if (it.getElapsedTime() > timeFrame) {
					// Removing through the iterator lets entries be deleted while the loop walks
					// the map.
					ent.remove();
					length++;
				} else if (it.getCount() < minHits) {
					ent.remove();
					offset++;
				}
			}
		} catch (Exception ex) {
			// Any failure stops the sweep, and the returned total covers only the removals made
			// before it.
			Log2.traceException(ex);
		}

		Log2.debugDump("cleaning done, old items deleted: " + length + ", least used: " + offset);

		return length + offset;
	}

	public AbstractTimedCounter getEntry(Integer key) {
		var entry = (AbstractTimedCounter) super.get(key);
		if (entry != null) entry.recordAccess();
		return entry;
	}

	/**
	 * True when the entry is held, without loading it or recording an access.
	 */
	public synchronized boolean hasEntry(Integer key) {
		return entries.containsKey(key);
	}

	public AbstractTimedCounter removeEntry(Integer key) {
		return (AbstractTimedCounter) super.removeKey(key);
	}

	public void logStats(boolean detailed) {
		if (size() == 0) return;

		Log2.debugAt(name + " size=" + size() + ", hits=" + getHits() + ", miss=" + getMisses(), 3);
		if (!detailed) return;

		var logThreshold = 50;
		var counted = 1;

		List<AbstractTimedCounter> list = new ArrayList<>(entries.values());
		// Sorted by count, highest first.
		list.sort((p, p1) -> Integer.compare(p1.getCount(), p.getCount()));

		for (var entry : list) {
			var value = entry.toString();
			// Counters with no hits are skipped and do not use up the limit.
			if (entry.getCount() <= 0) continue;
			Log2.debugDump("hits=" + entry.getCount() + " for " + (
				value.equals("{}") ? entry.getHashBase() 
					: value)
				);
			// Because counted starts at 1 and is checked after logging, at most 51 entries are
			// logged.
			if (counted++ > logThreshold) break;
		}
	}
}
