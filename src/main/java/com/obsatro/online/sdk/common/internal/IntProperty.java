package com.obsatro.online.sdk.common.internal;

public class IntProperty extends BufferField {

    public IntProperty(Context2 context) {
        super(context, 3);
    }

    /**
     * Reads back through the same unsigned 24-bit accessor and base that write uses.
     */
    public int read(Buffer buffer) {
        return buffer.getUint24(getBase());
    }

    public void write(Buffer buffer, int value) {
        buffer.setUint24(getBase(), value);
    }

}
