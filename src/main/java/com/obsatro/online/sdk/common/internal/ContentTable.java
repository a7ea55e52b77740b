package com.obsatro.online.sdk.common.internal;

import java.nio.ByteBuffer;

/**
 * One table of the content vector in a FlatBufferTable; reused by repositioning it.
 */
public final class ContentTable extends FlatTable {
    public ContentTable initFrom(int offset, ByteBuffer buffer) {
        init(offset, buffer);
        return this;
    }
}
