/*
 * Closeable contract for records keyed by TransportContext, with query, membership, count, bulk
 * removal and a stored time per key.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.Closeable;

public interface RecordStore extends Closeable {
    void updateTime(TransportContext toKey, long nsTime);

    RecordEntry query(TransportContext key, Settings builder);

	Iterable getKeys();

    int size();

    boolean contains(TransportContext key);

	void deleteAll(Iterable items);

    Iterable getValues(TransportContext max);

    long getTime(TransportContext key);

    void removeAll(Iterable keys);

}
