package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over an index-based container. Subclasses read and remove the element at an index;
 * remove steps the index back so the next element is not skipped.
 */
abstract class ArrayIterator implements Iterator {
    private int size;
    private int index;
    private boolean canRemove;

    ArrayIterator(int startingSize) {
        this.size = startingSize;
    }

    protected abstract Object elementAt(int index);

    protected abstract void removeAt(int index);

    @Override
    public boolean hasNext() {
        return index < size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object element = elementAt(index);
        index++;
        canRemove = true;
        return element;
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        index--;
        size--;
        canRemove = false;
        removeAt(index);
    }
}
