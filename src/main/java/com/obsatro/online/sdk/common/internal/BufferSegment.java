/*
 * Holds a block of up to 8192 bytes, readable from pos to limit, as a node of a circular doubly
 * linked list. push and pop splice nodes in and out, split divides the bytes between two nodes,
 * and compact merges this node into the next with writeTo before returning it to SegmentPool.
 * Flags limit which nodes may be written to or shifted.
 */
package com.obsatro.online.sdk.common.internal;

final class BufferSegment {
    final byte[] data;
    int limit;
    BufferSegment next;
    /**
     * Only an owner may receive bytes through writeTo; views made by share are not owners.
     */
    boolean owner = true;
    int pos;
    BufferSegment prev;
    /**
     * True once another segment reads the same array, so its bytes must never be moved to the
     * front.
     */
    boolean shared = false;

    BufferSegment() {
        this.data = new byte[8192];
    }

    BufferSegment(byte[] bArr, int i, int i2, boolean z, boolean z2) {
        this.data = bArr;
        this.pos = i;
        this.limit = i2;
        this.shared = z;
        this.owner = z2;
    }

    // Moves this segment's bytes into its neighbour when they fit, then recycles this segment
    public final void compact() {
        BufferSegment bufferSegment = this.next;
        if (bufferSegment == this) {
            throw new IllegalStateException();
        } else if (bufferSegment.owner) {
            int i = this.limit - this.pos;
            // Free room counts the gap before pos only when the neighbour can shift: limit 8000,
            // pos 200, unshared gives 8192 - 8000 + 200 = 392, enough for 100 bytes.
            if (i <= 8192 - bufferSegment.limit + (!bufferSegment.shared ? bufferSegment.pos : 0)) {
                writeTo(bufferSegment, i);
                pop();
                SegmentPool.recycle(this);
            }
        }
    }

    public final BufferSegment pop() {
        BufferSegment bufferSegment = this.prev;
        boolean z = false;
        if (bufferSegment != this) {
            z = true;
        }
        // Null when this segment was the only one in its list.
        BufferSegment bufferSegment2 = z ? bufferSegment : null;
        BufferSegment bufferSegment3 = this.next;
        bufferSegment3.prev = bufferSegment;
        this.prev.next = bufferSegment3;
        this.prev = null;
        this.next = null;
        return bufferSegment2;
    }

    public final BufferSegment push(BufferSegment bufferSegment) {
        // Links the given segment just before this one and returns it.
        bufferSegment.next = this;
        bufferSegment.prev = this.prev;
        this.prev.next = bufferSegment;
        this.prev = bufferSegment;
        return bufferSegment;
    }

    final BufferSegment share() {
        this.shared = true;
        return new BufferSegment(this.data, this.pos, this.limit, true, false);
    }

    public final BufferSegment split(int i) {
        BufferSegment bufferSegment;
        if (i <= 0 || i > this.limit - this.pos) {
            throw new IllegalArgumentException();
        }
        // Large prefixes share the array instead of copying; small ones are copied into a pooled
        // segment.
        if (i >= 1024) {
            bufferSegment = share();
        } else {
            bufferSegment = SegmentPool.take();
            System.arraycopy(this.data, this.pos, bufferSegment.data, 0, i);
        }
        bufferSegment.limit = bufferSegment.pos + i;
        this.pos += i;
        // The new segment is linked directly after this one.
        this.next.push(bufferSegment);
        return bufferSegment;
    }

    public final void writeTo(BufferSegment bufferSegment, int i) {
        if (!bufferSegment.owner) {
            throw new IllegalArgumentException();
        } else if (bufferSegment.limit + i <= 8192) {
            System.arraycopy(this.data, this.pos, bufferSegment.data, bufferSegment.limit, i);
            bufferSegment.limit += i;
            this.pos += i;
        } else if (bufferSegment.shared) {
            throw new IllegalArgumentException();
        } else if ((bufferSegment.limit + i) - bufferSegment.pos <= 8192) {
            byte[] bArr = bufferSegment.data;
            System.arraycopy(bArr, bufferSegment.pos, bArr, 0, bufferSegment.limit - bufferSegment.pos);
            bufferSegment.limit -= bufferSegment.pos;
            bufferSegment.pos = 0;
            System.arraycopy(this.data, this.pos, bufferSegment.data, bufferSegment.limit, i);
            bufferSegment.limit += i;
            this.pos += i;
        } else {
            throw new IllegalArgumentException();
        }
    }
}
