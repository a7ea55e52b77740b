/*
 * Combines BufferSource with a NIO ReadableByteChannel to read from a source backed by a
 * SegmentBuffer: it can report exhaustion, require or skip byte counts, find a byte, match ranges
 * against a ByteString, and read bytes, arrays and strings. Methods that read a fixed amount
 * declare EOFException when the data runs out first.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends BufferSource, ReadableByteChannel {
    SegmentBuffer buffer();

    boolean exhausted();

    long indexOf(byte value);

    ByteString n(long byteCount) throws EOFException;

    byte readByte() throws EOFException;

    byte[] readByteArray();

    byte[] P(long byteCount) throws EOFException;

    void readFully(byte[] sink) throws EOFException;

    int H() throws EOFException;

    int u() throws EOFException;

    long Q() throws EOFException;

    short h() throws EOFException;

    short r() throws EOFException;

    String readString(Charset charset);

    String z();

    String o(long byteCount);

    void require(long byteCount) throws EOFException;

    boolean rangeEquals(long offset, ByteString bytes);

    void skip(long byteCount);
}
