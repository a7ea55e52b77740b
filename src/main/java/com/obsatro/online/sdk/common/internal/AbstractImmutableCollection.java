package com.obsatro.online.sdk.common.internal;

import java.util.AbstractCollection;

/**
 * A collection that cannot change. It can copy itself into an array and be viewed as a list.
 */
abstract class AbstractImmutableCollection extends AbstractCollection {
    AbstractImmutableCollection() {
    }

    /** Copies the elements into dst from offset on and returns the index after the last one. */
    int copyIntoArray(Object[] dst, int offset) {
        for (Object element : this) {
            dst[offset++] = element;
        }
        return offset;
    }

    public ImmutableList asList() {
        Object[] contents = toArray();
        return ImmutableList.asImmutableList(contents, contents.length);
    }

    /** True when this collection is a view into a larger one. */
    abstract boolean isPartialView();
}
