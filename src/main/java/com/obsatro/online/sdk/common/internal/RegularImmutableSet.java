/*
 * Holds an immutable set in two structures. contains hashes the target with Hashing.smear and
 * probes an open-addressing table linearly until it finds an equal element or an empty slot.
 * Iteration, copying and the list view read the first size entries of elements in order. The hash
 * code is computed beforehand and returned as stored.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;
import java.util.Iterator;

/**
 * An immutable set of two or more elements, looked up in an open-addressing hash table.
 */
final class RegularImmutableSet extends ImmutableSet {
    /**
     * Its table is null, so contains returns false without probing.
     */
    static final RegularImmutableSet EMPTY = new RegularImmutableSet(new Object[0], 0, null, 0, 0);

    private final transient Object[] elements;
    private final transient int hashCode;
    private final transient Object[] table;
    /**
     * Slots are picked as i & mask, so the table needs at least mask + 1 slots and at least one
     * null, or a miss never ends.
     */
    private final transient int mask;
    private final transient int size;

    RegularImmutableSet(Object[] elements, int hashCode, Object[] table, int mask, int size) {
        this.elements = elements;
        this.hashCode = hashCode;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public boolean contains(Object target) {
        if (target == null || table == null) {
            return false;
        }
        // i grows without bound and the mask wraps it. With mask 7 and smear 13, slots 5, 6, 7, 0
        // and so on are probed.
        for (int i = Hashing.smear(target.hashCode()); ; i++) {
            Object candidate = table[i & mask];
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(target)) {
                return true;
            }
        }
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Iterator iterator() {
        // Only the first size entries count; elements may be longer.
        return Arrays.asList(elements).subList(0, size).iterator();
    }

    @Override
    int copyIntoArray(Object[] dst, int offset) {
        System.arraycopy(elements, 0, dst, offset, size);
        return offset + size;
    }

    @Override
    ImmutableList createAsList() {
        return ImmutableList.asImmutableList(elements, size);
    }

    @Override
    public int hashCode() {
        return hashCode;
    }
}
