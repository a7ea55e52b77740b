/*
 * Entry-set view of an ImmutableMap, backed by an array of entries. Iteration and array copying go
 * through the EntrySetList that createAsList builds, while membership is checked against the map
 * itself.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;
import java.util.Map;

final class ImmutableEntrySet extends ImmutableSet {

    private final transient ImmutableMap map;

    private final transient Object[] entries;

    private final transient int size;

    /**
     * The third argument isn't stored. size fixes how many entries of the array the set exposes.
     */
    ImmutableEntrySet(ImmutableMap map, Object[] entries, int i, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    static int getSize(ImmutableEntrySet set) {
        return set.size;
    }

    static Object[] getEntries(ImmutableEntrySet set) {
        return set.entries;
    }

    @Override
    final int copyIntoArray(Object[] objArr, int i) {
        return asList().copyIntoArray(objArr, i);
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Object key = entry.getKey();
        Object value = entry.getValue();
        // An entry matches only if its value is non-null and equals the map's value for its key,
        // so an entry with a null value is never contained.
        return value != null && value.equals(this.map.get(key));
    }

    @Override
    public final Iterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    final ImmutableList createAsList() {
        return new EntrySetList(this);
    }

    @Override
    public final int size() {
        return this.size;
    }

    protected boolean isPartialView() {
        throw new AbstractMethodError();
    }
}
