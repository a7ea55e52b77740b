/*
 * Records the context's size as a base before advancing the context by offset, so withOffset maps
 * relative values onto that starting position.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class OffsetIndex {
    private final int base;
    private final int offset;

    public OffsetIndex(Context2 context, int offset) {
        this.base = ((Integer)context.getSize()).intValue();
        this.offset = offset;
        context.advance(offset);
    }

    public int getBase() {
        return base;
    }

    public int withOffset(int value) {
        return base + value;
    }
}
