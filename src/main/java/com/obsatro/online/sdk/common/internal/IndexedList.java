package com.obsatro.online.sdk.common.internal;

import java.util.AbstractList;
import java.util.List;

/**
 * A list whose size and element removal are provided by subclasses
 */
public abstract class IndexedList extends AbstractList implements List {

    protected IndexedList() {}

    @Override
    public final int size() {
        // Final, so subclasses change the size only through computeSize.
        return computeSize();
    }

    /**
     * Returns the number of elements in this list
     */
    public abstract int computeSize();

    /**
     * Removes the element at the given index and returns it
     */
    public abstract Object removeAt(int index);

    @Override
    public final Object remove(int index) {
        // Final, so removal, and removal through AbstractList's iterators, always goes through
        // removeAt.
        return removeAt(index);
    }

}
