/*
 * An abstract immutable byte sequence whose subclasses supply byteAt and size. Its equals and
 * hashCode walk the bytes through byteAtUnchecked, and checkRange validates a begin and end pair
 * against a size.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * An immutable sequence of bytes.
 */
public abstract class ByteString2 {
    public static final ByteString2 EMPTY = new ByteArrayReader(new byte[0]);

    public abstract byte byteAt(int index);

    /**
     * Skips bounds checks; the loops below only call it with indexes below size().
     */
    abstract byte byteAtUnchecked(int index);

    public abstract int size();

    /**
     * Checks that begin and end give a range inside size; returns the range length.
     */
    static int checkRange(int begin, int end, int size) {
        int length = end - begin;
        // The OR is negative when any operand is, so one test covers every bad case; with begin 2,
        // end 5 and size 4, size - end is -1 and the end-index message is thrown.
        if ((begin | end | length | (size - end)) < 0) {
            if (begin < 0) {
                throw new IndexOutOfBoundsException("Beginning index: " + begin + " < 0");
            }
            if (end < begin) {
                throw new IndexOutOfBoundsException("Beginning index larger than ending index: " + begin + ", " + end);
            }
            throw new IndexOutOfBoundsException("End index: " + end + " >= " + size);
        }
        return length;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ByteString2)) {
            return false;
        }
        ByteString2 that = (ByteString2) other;
        if (size() != that.size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (byteAtUnchecked(i) != that.byteAtUnchecked(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = size();
        for (int i = 0; i < size(); i++) {
            hash = hash * 31 + byteAtUnchecked(i);
        }
        // A hash that works out to 0 is returned as 1.
        return hash == 0 ? 1 : hash;
    }
}
