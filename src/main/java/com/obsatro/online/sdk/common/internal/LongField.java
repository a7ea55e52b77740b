package com.obsatro.online.sdk.common.internal;

/**
 * A long field of a fixed-layout record: eight bytes at getBase().
 */
public class LongField extends OffsetIndex {
    public LongField(Context2 context) {
        super(context, 8);
    }

    public long readValue(ByteStore store) {
        return store.getLong(getBase());
    }

    public void writeValue(ByteStore store, long value) {
        store.setLong(getBase(), value);
    }
}
