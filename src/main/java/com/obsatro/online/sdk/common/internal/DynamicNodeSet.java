package com.obsatro.online.sdk.common.internal;

/**
 * A cache of {@link TimedNode}s, loaded by id from a {@link MapDatabase}.
 */
public class DynamicNodeSet extends EntryCache {
	public DynamicNodeSet(MapDatabase database, int maximumSize) {
		super("dynamicnodes", new EntryLoader() {
			public TimedNode load(Integer key) {
				return new TimedNode(database.getRegionById(key));
			}

			@Override
			public Object get(Object o) {
				return load((Integer) o);
			}
		}, maximumSize, false);
	}
}
