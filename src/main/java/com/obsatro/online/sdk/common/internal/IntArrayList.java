/*
 * List of ints backed by a growable array; AbstractArrayList keeps the element count in count and
 * calls the hooks below to shift elements and grow storage. computeCount reports the capacity (the
 * array length), not the number of elements.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;

public class IntArrayList extends AbstractArrayList {
    private int[] data;

    public IntArrayList(int initialCapacity) {
        this.data = new int[initialCapacity];
    }

    @Override
    public int computeCount() {
        return this.data.length;
    }

    @Override
    public void shiftElements(int oldStart, int newStart, int offset) {
        System.arraycopy(this.data, oldStart, this.data, newStart, offset);
    }

    @Override
    protected void ensureCapacity(int newCapacity) {
        // Growing copies the whole old array into a larger one; a request no larger than the
        // current capacity leaves the array as it is.
        if (newCapacity <= this.computeCount()) {
            // nothing to do
        } else if (newCapacity <= this.size()) {
            throw new IllegalArgumentException("cannot make room for [" + this.size() + "" + newCapacity);
        } else {
            int[] newArray = new int[newCapacity];
            System.arraycopy(this.data, 0, newArray, 0, this.data.length);
            this.data = newArray;
        }
    }

    @Override
    public void set(int index, Object element) {
        // The cast throws ClassCastException for a non-Integer element, and storing a null throws
        // NullPointerException on unboxing.
        this.setValue(index, (Integer) element);
    }

    public int[] toIntArray() {
        // Copies only the first count slots, so unused capacity is not returned.
        return Arrays.copyOfRange(this.data, 0, this.count);
    }

    @Override
    public Integer get(int index) {
        // With count 0 the upper limit is -1, so every index fails the check.
        MathUtils.checkLongInRange(index, 0L, this.count - 1);
        return this.data[index];
    }

    public void setValue(int index, Integer value) {
        MathUtils.checkLongInRange(index, 0L, this.count - 1);
        this.data[index] = value;
    }

    public int[] toArray() {
        return toIntArray();
    }
}
