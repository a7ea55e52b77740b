package com.obsatro.online.sdk.common.internal;

/**
 * A pool of unused segments.
 */
abstract class SegmentPool {
    static BufferSegment poolHead;

    /**
     * The sum of the sizes of all the segments in the pool.
     */
    static long poolByteCount;

    /**
     * Returns a pooled segment, or a new one if the pool is empty.
     */
    static BufferSegment take() {
        synchronized (SegmentPool.class) {
            if (poolHead != null) {
                BufferSegment result = poolHead;
                poolHead = result.prev;
                result.prev = null;
                poolByteCount -= 8192L;
                return result;
            }
        }
        return new BufferSegment(); // Pool is empty.
    }

    /**
     * Puts `segment` into the pool, if it is eligible to be reused.
     *
     * @throws IllegalArgumentException if the segment is still linked to other segments.
     */
    static void recycle(BufferSegment segment) {
        if (segment.prev != null || segment.next != null) {
            throw new IllegalArgumentException();
        }
        if (segment.shared) return; // This segment cannot be recycled.
        synchronized (SegmentPool.class) {
            long recycleByteCount = poolByteCount + 8192L;
            if (recycleByteCount > 65536L) return; // Pool is full.
            poolByteCount = recycleByteCount;
            segment.prev = poolHead;
            segment.limit = segment.pos = 0;
            poolHead = segment;
        }
    }
}
