/*
 * Reads and writes one integer position at this index's base offset in a ByteStore through its
 * fixed-point accessors, passing 4 to the OffsetIndex constructor.
 */
package com.obsatro.online.sdk.common.internal;

public class SelectionHelper extends OffsetIndex {
    public SelectionHelper(Context2 context2) {
        super(context2, 4);
    }

    public int getPosition(ByteStore byteStore) {
        return byteStore.getFixedPoint(getBase());
    }

    public void setPosition(ByteStore byteStore, int i) {
        byteStore.setFixedPoint(getBase(), i);
    }
}
