/*
 * An immutable map that keeps its pairs in a flat array [k0, v0, k1, v1, ...], which entrySet
 * walks. Lookups go through a HashMap index that create builds once.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * An immutable map over an array of alternating keys and values, in insertion order.
 */
final class ArrayKeyValueMap extends ImmutableMap {
    private final Object[] keysAndValues;
    private final int size;
    private final Map index;

    private ArrayKeyValueMap(Object[] keysAndValues, int size, Map index) {
        this.keysAndValues = keysAndValues;
        this.size = size;
        this.index = index;
    }

    /** A repeated key is recorded as the builder's pending error. */
    static ArrayKeyValueMap create(int size, Object[] keysAndValues, KeyValueBuilder builder) {
        Map index = new HashMap();
        for (int i = 0; i < size; i++) {
            Object key = keysAndValues[2 * i];
            Object value = keysAndValues[2 * i + 1];
            // put returns the key's earlier value, which is how a repeat is found. For
            // {"a",1,"a",2} with size 2, get("a") gives 2. Only the first repeat becomes the
            // builder's pendingError, here BuildFailure("a",1,2).
            Object previous = index.put(key, value);
            if (previous != null && builder.pendingError == null) {
                builder.pendingError = new BuildFailure(key, previous, value);
            }
        }
        return new ArrayKeyValueMap(keysAndValues, size, index);
    }

    @Override
    public Object get(Object key) {
        return index.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return index.containsKey(key);
    }

    @Override
    public int size() {
        // This counts the pairs passed in, not the distinct keys, so it can exceed the index's
        // size.
        return size;
    }

    @Override
    public Set entrySet() {
        return new ImmutableEntrySet(this, keysAndValues, 0, size);
    }
}
