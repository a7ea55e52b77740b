/*
 * Yields its single value, which may be null, once, then reports no more elements.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over one value.
 */
final class SingletonIterator implements Iterator {
    private Object value;
    private boolean done;

    SingletonIterator(Object value) {
        this.value = value;
    }

    @Override
    public boolean hasNext() {
        return !done;
    }

    @Override
    public Object next() {
        if (done) {
            throw new NoSuchElementException();
        }
        // Clearing the field after handing the value out means the iterator no longer holds a
        // reference to it.
        done = true;
        Object result = value;
        value = null;
        return result;
    }
}
