package com.obsatro.online.sdk.common.internal;

/**
 * The arc ids of a graph node: a count followed by one 4-byte id per arc. The ids run past the
 * layout, so this must be the last field of the record.
 */
public class ArcAccessor extends LengthPrefixedField {
    public ArcAccessor(Context2 context) {
        super(context, 0, 4);
    }

    @Override
    public int elementSize() {
        return 4;
    }

    public int readArc(ByteStore store, int index) {
        return store.getFixedPoint(elementOffset(store, index));
    }

    public void writeArc(ByteStore store, int index, int arcId) {
        store.setFixedPoint(elementOffset(store, index), arcId);
    }
}
