package com.obsatro.online.sdk.common.internal;

import java.io.Closeable;
import java.io.Flushable;

/**
 * Destination for bytes that can be flushed, closed and given a timeout.
 */
public interface Sink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    Timeout timeout();

    void write(SegmentBuffer buffer, long byteCount);
}
