/*
 * A fixed-size array region in a ByteStore: a two-byte element count at the base, followed by
 * elements of elementSize bytes each.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class LengthPrefixedField
extends OffsetIndex {
    public LengthPrefixedField(Context2 context, int capacity, int elementSize) {
        // Example: capacity 10 and element size 4 reserve 42 bytes, the extra two holding the
        // count.
        super(context, capacity * elementSize + 2);
    }

    // the element count is stored in the first two bytes
    public int elementOffset(ByteStore byteStore, int index) {
        int length = this.readLength(byteStore);
        if (index < 0 || index >= length) {
            // The pre-decrement reports the last valid index; for example, a length of 3 gives the
            // message "0..2". An empty field rejects every index.
            throw new IllegalArgumentException("index should be 0.." + --length + ": " + index);
        }
        return this.getBase() + 2 + this.elementSize() * index;
    }

    public abstract int elementSize();

    public int readLength(ByteStore byteStore) {
        return byteStore.getUint16(this.getBase());
    }

    public void setLength(ByteStore byteStore, int length) {
        int current = this.readLength(byteStore);
        // The count can be written only once, while it still reads zero; the store is grown by the
        // elements' bytes before the count is stored.
        if (current != 0) {
            throw new IllegalStateException("cannot set length to " + length + " as the length has already been set to " + current);
        }
        byteStore.grow(this.elementSize() * length);
        byteStore.setShort(this.getBase(), length);
    }
}
