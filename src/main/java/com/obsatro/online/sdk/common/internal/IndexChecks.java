/*
 * Checks an element index against a size and returns it unchanged, throwing
 * IndexOutOfBoundsException whose message has desc and the numbers.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Index checks with messages naming the index.
 */
final class IndexChecks {
    private IndexChecks() {
    }

    static int checkElementIndex(int index, int size, String desc) {
        if (index < 0) {
            throw new IndexOutOfBoundsException(desc + " (" + index + ") must not be negative");
        }
        // With size 3, indexes 0 to 2 pass and 3 fails here.
        if (index >= size) {
            throw new IndexOutOfBoundsException(desc + " (" + index + ") must be less than size (" + size + ")");
        }
        return index;
    }
}
