/*
 * Reads a FlatBuffers-style table from a ByteBuffer. initRoot sets the buffer to little-endian
 * order and follows the root offset stored at its position. The accessors then read vtable slot 4
 * as a type id and slot 6 as a vector of sub-tables, returning 0 or null when a slot is absent.
 */
package com.obsatro.online.sdk.common.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FlatBufferTable extends FlatTable {

    public static FlatBufferTable getRootAsTable(ByteBuffer _bb) {
        return initRoot(_bb, new FlatBufferTable());
    }

    public static FlatBufferTable initRoot(ByteBuffer _bb, FlatBufferTable flatbuffobject) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is relative to the current position: at position 8, a stored value of 16
        // puts the table at 24.
        return flatbuffobject.initFrom(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public FlatBufferTable initFrom(int _i, ByteBuffer _bb) {
        initTable(_i, _bb);
        return this;
    }

    public void initTable(int _i, ByteBuffer _bb) {
        super.init(_i, _bb);
    }

    /**
     * Type id stored in field 4, or 0 when absent.
     */
    public int getTypeId() {
        int o = offsetOf(4);
        return o != 0 ? buffer.getInt(o + tableOffset) : 0;
    }

    /**
     * Element j of the vector in field 6, or null when the vector is absent.
     */
    public ContentTable getSubTableElement(final ContentTable reuse, final int j) {
        int o = offsetOf(6);
        // Each vector entry is a 4-byte offset, so element j is at vectorOffset + 4j. The reuse
        // object is re-initialised and returned.
        return o != 0 ? reuse.initFrom(indirect(vectorOffset(o) + j * 4), buffer) : null;
    }

    public int getVectorLength() {
        int o = offsetOf(6);
        return o != 0 ? vectorLength(o) : 0;
    }
}
