package com.obsatro.online.sdk.common.internal;

import java.util.AbstractMap;

/**
 * The entries of an ImmutableEntrySet as a list, built from its alternating keys and values.
 */
final class EntrySetList extends ImmutableList {
    private final ImmutableEntrySet set;

    EntrySetList(ImmutableEntrySet set) {
        this.set = set;
    }

    @Override
    public Object get(int index) {
        IndexChecks.checkElementIndex(index, size(), "index");
        Object[] entries = ImmutableEntrySet.getEntries(set);
        return new AbstractMap.SimpleImmutableEntry(entries[2 * index], entries[2 * index + 1]);
    }

    @Override
    public int size() {
        return ImmutableEntrySet.getSize(set);
    }
}
