/*
 * Stores longs unboxed in an array that grows as values are appended, with the count kept by
 * AbstractArrayList. Reads and writes by index are checked against that count, not against the
 * array's length.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * A growable list of primitive longs, such as packed coordinates.
 */
public class LongList extends AbstractArrayList {
    private long[] data;

    public LongList(int initialCapacity) {
        this.data = new long[initialCapacity];
    }

    @Override
    public int computeCount() {
        return this.data.length;
    }

    @Override
    protected void shiftElements(int from, int to, int length) {
        System.arraycopy(this.data, from, this.data, to, length);
    }

    @Override
    protected void ensureCapacity(int capacity) {
        if (capacity > this.data.length) {
            long[] newArray = new long[capacity];
            // Only the first count slots are copied; the rest of the new array stays zero.
            System.arraycopy(this.data, 0, newArray, 0, this.count);
            this.data = newArray;
        }
    }

    /**
     * Appends the value, doubling the capacity when full.
     */
    public void addLong(long value) {
        if (this.count == this.data.length) {
            // A list made with capacity 0 grows to 4, then to 8, 16 and on.
            ensureCapacity(Math.max(4, this.data.length * 2));
        }
        this.data[this.count++] = value;
    }

    @Override
    public Long get(int index) {
        // Accepts only indexes 0 to count - 1, so slots past the stored values are never read.
        MathUtils.checkLongInRange(index, 0L, this.count - 1);
        return this.data[index];
    }

    @Override
    public void set(int index, Object value) {
        MathUtils.checkLongInRange(index, 0L, this.count - 1);
        // The value must be a Long; the cast then unboxes it into the array.
        this.data[index] = (Long) value;
    }
}
