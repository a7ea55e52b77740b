/*
 * Reads and writes one byte of a given ByteStore at the offset getBase() returns; no value is held
 * here.
 */
package com.obsatro.online.sdk.common.internal;

public class IntegerSlot extends OffsetIndex {
    public IntegerSlot(Context2 context) {
        super(context, 1);
    }

    public int readValue(ByteStore store) {
        return store.getByte(getBase());
    }

    public void writeValue(ByteStore store, int value) {
        store.setByte(getBase(), value);
    }
}
