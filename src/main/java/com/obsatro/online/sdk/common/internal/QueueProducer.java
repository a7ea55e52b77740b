package com.obsatro.online.sdk.common.internal;

/**
 * The submitting side of a named worker queue: items go to the tail of the queue that the worker
 * loop takes them from.
 */
public class QueueProducer {
    private final FifoList queue;
    public final String name;

    public QueueProducer(FifoList queue, String name) {
        this.queue = queue;
        this.name = name;
    }

    /**
     * @return the queue, now holding the item at its tail
     */
    public BaseList enqueue(Object item) {
        queue.add(item);
        return queue;
    }
}
