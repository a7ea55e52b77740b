/*
 * Holds a list of elements behind abstract storage, where subclasses supply get, set,
 * computeCount, ensureCapacity and shiftElements, and count marks how many elements are in use.
 * Removal, swapping, searching, equality, hashing and iteration are all built on those hooks and
 * on count. The iterator reads through get and removes through removeAt, so removing while
 * iterating shifts later elements down. Capacity changes (resize, growBy) go through
 * ensureCapacity, and count changes only where the code assigns it.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractArrayList extends ObjectSerializer implements Iterable {

    /**
     * Number of elements in use; it is set by the constructor, syncCount, removeRange and
     * truncate, and bounds every index check and loop here.
     */
    protected int count = 0;

    public AbstractArrayList() {
    }

    /**
     * Takes the starting count as given, without checking it against any capacity.
     */
    public AbstractArrayList(int count) {
        this.count = count;
    }

    public abstract Object get(int index);

    /**
     * Its result becomes count through syncCount and resize.
     */
    public abstract int computeCount();

    @Override
    public String toText() {
        return this.toString();
    }

    @Override
    public boolean equals(Object aObject) {
        if (aObject == this) {
            return true;
        } else if (!(aObject instanceof AbstractArrayList)) {
            return false;
        }

        // Lists are equal when their counts match and the elements at each index are equal by
        // equals; any exception thrown meanwhile, such as a null element, yields false.
        try {
            AbstractArrayList a = (AbstractArrayList) aObject;
            if (count != a.count) {
                return false;
            }
            for (int i = 0; i < count; i++) {
                if (!get(i).equals(a.get(i))) {
                    return false;
                }
            }
        } catch (Exception aE) {
            return false;
        }

        return true;
    }

    public Object getLast() {
        return get(lastIndex());
    }

    @Override
    public int hashCode() {
        // Only the first five elements contribute to the hash.
        int mul = 1023;
        for (int i = 0; i < MathUtils.clampInt(count, 0, 5); i++) {
            // Example: element hashes 2 and 3 give 1023 * 3 * 4 = 12276; larger products wrap
            // around in int arithmetic.
            mul *= 1 + get(i).hashCode();
        }

        return mul;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {

            private int index = 0;

            private boolean canRemove = false;

            public boolean hasNext() {
                return index < count;
            }

            @Override
            public Object next() {
                if (hasNext()) {
                    canRemove = true;
                    return AbstractArrayList.this.get(index++);
                } else {
                    throw new NoSuchElementException();
                }
            }

            @Override
            public void remove() {
                // There is nothing to remove before a next() call, or twice for the same one.
                if (!canRemove) {
                    throw new IllegalStateException("Cannot remove without first calling next()");
                }
                canRemove = false;
                // Stepping index back makes the next call to next() return the element that moved
                // into the removed slot.
                AbstractArrayList.this.removeAt(--index);
            }
        };
    }

    public void syncCount() {
        count = computeCount();
    }

    /**
     * Matches by reference (==), not equals, and returns null rather than -1 when aValue is not
     * found in [aBegin, aEnd).
     */
    public Integer indexOf(int aBegin, int aEnd, Object aValue) {
        MathUtils.checkLongInRange(aBegin, 0, count - 1);
        MathUtils.checkLongInRange(aEnd, 0, count);
        for (int i = aBegin; i < aEnd; i++) {
            if (get(i) == aValue) {
                return i;
            }
        }

        return null;
    }

    /**
     * The new count comes from computeCount after capacity has grown, not from aNewSize itself.
     */
    public void resize(int aNewSize) {
        ensureCapacity(aNewSize);
        syncCount();
    }

    public int lastIndex() {
        if (isEmpty()) {
            throw new IllegalStateException("There is no last element - empty");
        }

        return count - 1;
    }

    /**
     * Only reserves capacity and leaves count unchanged; zero or negative amounts do nothing.
     */
    public void growBy(int aAdditionalSize) {
        if (aAdditionalSize > 0) {
            ensureCapacity(count + aAdditionalSize);
        }
    }

    public void removeAt(int aIndex) {
        removeRange(aIndex, 1);
    }

    public int size() {
        return count;
    }

    public void removeRange(int aBegin, int aLength) {
        // Example: with count 5, aBegin 1 and aLength 2 pass, and the two elements at 3 and 4 are
        // shifted so count ends at 3; aBegin 4 with aLength 2 throws.
        if (aBegin < 0 || aLength <= 0 || aBegin + aLength > count) {
            throw new IllegalStateException("cannot remove " + aLength + " elements at "
                    + aBegin + ", size = " + count);
        }

        // When the removed range ends at count, no elements follow it, so lowering count is
        // enough.
        if (aBegin + aLength != count) {
            shiftElements(aBegin + aLength, aBegin, count - aBegin - aLength);
        }
        count -= aLength;
    }

    public void removeLast() {
        removeAt(lastIndex());
    }

    public void swap(int aA, int aB) {
        MathUtils.checkLongInRange(aA, 0, count - 1);
        MathUtils.checkLongInRange(aB, 0, count - 1);
        Object a = get(aA);
        set(aA, get(aB));
        set(aB, a);
    }

    /**
     * Only shrinks: a size at or above count leaves the list unchanged, and this is returned for
     * chaining.
     */
    public AbstractArrayList truncate(int aNewSize) {
        if (aNewSize < count) {
            MathUtils.checkLongInRange(aNewSize, 0, count);
            count = aNewSize;
        }

        return this;
    }

    protected abstract void shiftElements(int aAt, int aFrom, int aCount);

    protected abstract void ensureCapacity(int aCapacity);

    public abstract void set(int aIndex, Object aValue);
}
