package com.obsatro.online.sdk.common.internal;

/**
 * Lays out the fields of a binary record: each field takes the current size as its offset and
 * then advances it by its own width, so the final size is the record size.
 */
public class Context2 {
    private int size;

    public Context2() {
        this(0);
    }

    /**
     * Starts after a layout of the given size, so fields of a subclass record follow those of its
     * base record.
     */
    public Context2(int initialSize) {
        this.size = initialSize;
    }

    public synchronized Integer getSize() {
        return size;
    }

    public synchronized void advance(int width) {
        size += width;
    }
}
