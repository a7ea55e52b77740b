package com.obsatro.online.sdk.common.internal;

/**
 * A Sink with its own SegmentBuffer: writes land in the buffer and are passed on downstream.
 */
public interface ByteSink extends Sink {
    SegmentBuffer buffer();

    ByteSink write(byte[] source, int offset, int byteCount);

    /** Passes every full segment of the buffer downstream. */
    ByteSink emitCompleteSegments();
}
