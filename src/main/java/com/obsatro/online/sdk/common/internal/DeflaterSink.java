/*
 * Compresses bytes written to it with a Deflater and appends the output to the buffer of a wrapped
 * ByteSink. write feeds the incoming buffer's head segments to the deflater one at a time and
 * drains output after each. flush drains with SYNC_FLUSH and then flushes the wrapped sink. close
 * finishes the stream, ends the deflater and closes the wrapped sink, reporting the first failure,
 * and the closed flag makes later close calls return at once.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.zip.Deflater;

public final class DeflaterSink implements Sink {

    private final ByteSink source;
    private final Deflater deflater;
    private boolean closed;

    DeflaterSink(ByteSink aSource, Deflater aDeflater) {
        if (aSource == null) {
            throw new IllegalArgumentException("source == null");
        }
        if (aDeflater == null) {
            throw new IllegalArgumentException("inflater == null");
        }

        this.source = aSource;
        this.deflater = aDeflater;
    }

    @Override
    public void write(SegmentBuffer aSource, long aByteCount) {
        ByteUtils.checkBounds(aSource.size, 0, aByteCount);
        while (aByteCount > 0) {
            // Share bytes from the head segment of 'source' with the deflater.
            BufferSegment head = aSource.head;
            // At most one segment's unread bytes per pass; e.g. 10000 bytes requested with 3000
            // unread in the head gives b = 3000, leaving 7000 for later segments.
            int b = (int) Math.min(aByteCount, head.limit - head.pos);
            deflater.setInput(head.data, head.pos, b);

            // Deflate those bytes into sink.
            deflate(false);

            // Mark those bytes as read.
            aSource.size -= b;
            head.pos += b;
            // A fully read head segment is unlinked and returned to the pool, so the next pass
            // reads from the following segment.
            if (head.pos == head.limit) {
                aSource.head = head.pop();
                SegmentPool.recycle(head);
            }

            aByteCount -= b;
        }
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }

        // Emit deflated data to the underlying sink. If this fails, we'll
        // still need to close the deflater and the sink; otherwise we risk
        // leaking resources.
        Throwable thrown = null;
        try {
            finishDeflate();
        } catch (Throwable e) {
            thrown = e;
        }

        try {
            deflater.end();
        } catch (Throwable e) {
            // Only the first failure is kept; later ones from ending the deflater or closing the
            // sink are dropped.
            if (thrown == null) {
                thrown = e;
            }
        }

        try {
            source.close();
        } catch (Throwable e) {
            if (thrown == null) {
                thrown = e;
            }
        }

        // Set even when a step threw, so another close call does not end the deflater or close the
        // sink a second time.
        closed = true;

        if (thrown != null) {
            ByteUtils.sneakyThrow(thrown);
        }
    }

    @Override
    public void flush() {
        deflate(true);
        source.flush();
    }

    private void deflate(boolean aSyncFlush) {
        SegmentBuffer buffer = source.buffer();
        // Repeats until a pass yields no output while the deflater needs input; a pass with no
        // output whose deflater does not need input loops again.
        while (true) {
            BufferSegment s = buffer.writableSegment(1);

            int deflated;
            if (aSyncFlush) {
                // Output goes into the space between the tail segment's limit and 8192, and limit
                // and the buffer size then grow by the bytes produced.
                deflated = deflater.deflate(s.data, s.limit, 8192 - s.limit, Deflater.SYNC_FLUSH);
            } else {
                deflated = deflater.deflate(s.data, s.limit, 8192 - s.limit);
            }

            if (deflated > 0) {
                s.limit += deflated;
                buffer.size += deflated;
                source.emitCompleteSegments();
            } else if (deflater.needsInput()) {
                if (s.pos == s.limit) {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    buffer.head = s.pop();
                    SegmentPool.recycle(s);
                }
                return;
            }
        }
    }

    void finishDeflate() {
        // After finish, the drain loop keeps going until the remaining compressed data has been
        // written out.
        deflater.finish();
        deflate(false);
    }

    @Override
    public String toString() {
        return "DeflaterSink(" + source + ")";
    }
}
