/*
 * Wraps an iterator so nextValue can read the next element without consuming it; next returns the
 * cached element and hasNext counts it before the wrapped iterator is asked.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;

final class PeekingIterator<T> implements TypedIterator {

    private final Iterator<? extends T> iterator;

    private boolean peeked;

    private T peekedValue;

    public PeekingIterator(Iterator<? extends T> iterator) {
        // null check
        iterator.getClass();
        this.iterator = iterator;
    }

    @Override
    public final T nextValue() {
        if (!this.peeked) {
            // Peeking advances the wrapped iterator, so if it is exhausted, the exception from its
            // next is thrown here.
            this.peekedValue = this.iterator.next();
            this.peeked = true;
        }
        return this.peekedValue;
    }

    @Override
    public final boolean hasNext() {
        return peeked || iterator.hasNext();
    }

    @Override
    public final T next() {
        if (!peeked) {
            return iterator.next();
        }
        T result = peekedValue;
        peeked = false;
        peekedValue = null;
        return result;
    }

    @Override
    public final void remove() {
        if (peeked) {
            // The wrapped iterator is already past the peeked element, so its remove would delete
            // that element instead.
            throw new IllegalStateException("Can\'t remove after you\'ve peeked at next");
        }
        iterator.remove();
    }
}
