/*
 * Depth-first, pre-order iterator over a tree. Each element returned by next is passed to the
 * mapper. If the mapper yields a non-empty child iterator, the current iterator is pushed onto the
 * stack and iteration descends into the children. When the current iterator runs dry, advance pops
 * parents until one has elements left or the stack is empty.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NestedIterator implements Iterator {
    private Iterator current;
    private final Mapper childFunction;
    private final List stack;

    public NestedIterator(Iterator iterator, Mapper mapper) {
        this.childFunction = mapper;
        this.stack = new ArrayList();
        this.current = iterator;
    }

    /**
     * Runs after every next, so current always holds the next element when one exists and hasNext
     * needs to check only current.
     */
    private final void advance(Object obj) {
        Iterator iterator = (Iterator) this.childFunction.transform(obj);
        if (iterator == null || !iterator.hasNext()) {
            // Handles exhaustion several levels deep at once, e.g. after the last grandchild it
            // climbs past an exhausted child list back to the root iterator.
            while (!this.current.hasNext() && !this.stack.isEmpty()) {
                this.current = (Iterator) CollectionUtils.last(this.stack);
                CollectionUtils.removeLast(this.stack);
            }
            return;
        }
        this.stack.add(this.current);
        this.current = iterator;
    }

    @Override
    public boolean hasNext() {
        return this.current.hasNext();
    }

    @Override
    public Object next() {
        Object next = this.current.next();
        advance(next);
        return next;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
