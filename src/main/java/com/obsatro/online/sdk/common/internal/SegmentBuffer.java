package com.obsatro.online.sdk.common.internal;

/**
 * Bytes held in a circular list of pooled 8 KiB segments; head is the oldest segment and size the
 * number of readable bytes.
 */
public final class SegmentBuffer {
    BufferSegment head;
    long size;

    /** The tail segment, with room for at least minimumCapacity more bytes. */
    BufferSegment writableSegment(int minimumCapacity) {
        if (minimumCapacity < 1 || minimumCapacity > 8192) {
            throw new IllegalArgumentException();
        }
        if (head == null) {
            head = SegmentPool.take();
            head.next = head;
            head.prev = head;
            return head;
        }
        BufferSegment tail = head.prev;
        if (tail.limit + minimumCapacity > 8192 || !tail.owner) {
            tail = tail.push(SegmentPool.take());
        }
        return tail;
    }

    public SegmentBuffer write(byte[] source, int offset, int byteCount) {
        ByteUtils.checkBounds(source.length, offset, byteCount);
        int end = offset + byteCount;
        while (offset < end) {
            BufferSegment tail = writableSegment(1);
            int toCopy = Math.min(end - offset, 8192 - tail.limit);
            System.arraycopy(source, offset, tail.data, tail.limit, toCopy);
            offset += toCopy;
            tail.limit += toCopy;
        }
        size += byteCount;
        return this;
    }

    /** Appends string's chars from beginIndex to endIndex as UTF-8. */
    public SegmentBuffer writeUtf8(String string, int beginIndex, int endIndex) {
        byte[] bytes = string.substring(beginIndex, endIndex).getBytes(ByteUtils.UTF_8);
        return write(bytes, 0, bytes.length);
    }

    public SegmentBuffer writeUtf8CodePoint(int codePoint) {
        byte[] bytes = new String(Character.toChars(codePoint)).getBytes(ByteUtils.UTF_8);
        return write(bytes, 0, bytes.length);
    }

    /** Removes every byte and decodes them as UTF-8. */
    public String readUtf8() {
        byte[] bytes = new byte[(int) size];
        int offset = 0;
        while (head != null) {
            BufferSegment segment = head;
            int count = segment.limit - segment.pos;
            System.arraycopy(segment.data, segment.pos, bytes, offset, count);
            offset += count;
            head = segment.pop();
            SegmentPool.recycle(segment);
        }
        size = 0;
        return new String(bytes, ByteUtils.UTF_8);
    }
}
