package com.obsatro.online.sdk.common.internal;

import java.util.AbstractList;
import java.util.Objects;
import java.util.RandomAccess;

/**
 * A list that cannot change and holds no nulls.
 */
public abstract class ImmutableList extends AbstractList implements RandomAccess {
    ImmutableList() {
    }

    /** A list of the first length slots of elements, which the list takes over without copying. */
    static ImmutableList asImmutableList(Object[] elements, int length) {
        return length == 0 ? RegularImmutableList.EMPTY : new RegularImmutableList(elements, length);
    }

    static ImmutableList of(Object element) {
        Objects.requireNonNull(element);
        return new RegularImmutableList(new Object[] {element}, 1);
    }

    /** Copies the elements into dst from offset on and returns the index after the last one. */
    int copyIntoArray(Object[] dst, int offset) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[offset + i] = get(i);
        }
        return offset + size;
    }

    /** The array backing this list, or null if there is none. */
    Object[] getInternalArray() {
        return null;
    }

    int getArrayOffset() {
        throw new UnsupportedOperationException();
    }

    int getArrayLength() {
        throw new UnsupportedOperationException();
    }

    boolean isPartialView() {
        return false;
    }
}
