/*
 * Reads the fields of a table stored in a ByteBuffer through a vtable of short field offsets. init
 * locates the table and its vtable, and the other methods turn relative offsets into absolute
 * positions in that same buffer, so init must run before any of them.
 */
package com.obsatro.online.sdk.common.internal;

import java.nio.ByteBuffer;

public abstract class FlatTable {
    Platform accessor = Platform.getInstance();
    protected ByteBuffer buffer;
    protected int tableOffset;
    private int vtableOffset;
    private int vtableLength;

    protected int indirect(int offset) {
        return offset + this.buffer.getInt(offset);
    }

    // Field offset from the vtable, or 0 when the field is absent.
    protected int offsetOf(int offset) {
        return offset < vtableLength ? this.buffer.getShort(vtableOffset + offset) : 0;
    }

    protected void init(int offset, ByteBuffer byteBuffer) {
        buffer = byteBuffer;
        if (byteBuffer != null) {
            tableOffset = offset;
            // The int stored at the table start is subtracted to find the vtable, whose first
            // short gives its length in bytes.
            vtableOffset = tableOffset - buffer.getInt(tableOffset);
            vtableLength = buffer.getShort(vtableOffset);
        } else {
            tableOffset = 0;
            vtableOffset = 0;
            vtableLength = 0;
        }
    }

    protected int vectorOffset(int offset) {
        int _offset = offset + tableOffset;
        // Follows the stored offset, then skips the 4-byte length prefix that vectorLength reads,
        // landing on the first element.
        return _offset + buffer.getInt(_offset) + 4;
    }

    protected int vectorLength(int offset) {
        int _offset = offset + tableOffset;
        offset = _offset + buffer.getInt(_offset);
        return buffer.getInt(offset);
    }
}
