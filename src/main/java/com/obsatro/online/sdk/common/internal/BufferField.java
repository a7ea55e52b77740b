package com.obsatro.online.sdk.common.internal;

/**
 * A field of a binary record, taking width bytes of the layout.
 */
public abstract class BufferField extends OffsetIndex {
    public BufferField(Context2 context, int width) {
        super(context, width);
    }
}
