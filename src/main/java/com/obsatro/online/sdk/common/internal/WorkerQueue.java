/*
 * Hands submitted objects to one named worker thread through a FifoList shared by two parts: a
 * QueueProducer that enqueues and a QueueWorker that takes each item and passes it to the filter's
 * matches. The thread starts in the constructor, so the queue is live as soon as it exists, and
 * stop() ends it.
 */
package com.obsatro.online.sdk.common.internal;

public class WorkerQueue {

    private final QueueWorker loop;

    private final Thread worker;

    private final FifoList queue = new FifoList();

    private final QueueProducer processor;

    public WorkerQueue(String str, final NamedFilter filter, int i) {
        this.processor = new QueueProducer(this.queue, str);
        this.loop = new QueueWorker(this.queue, i) {
            @Override
            public boolean processItem(Object obj) {
                return filter.matches(obj);
            }
        };
        this.worker = new Thread(this.loop);
        this.worker.setName(str);
        this.worker.start();
    }

    public synchronized BaseList submit(Object obj) {
        return this.processor.enqueue(obj);
    }

    public synchronized boolean isIdle() {
        return this.queue.isEmpty();
    }

    public void stop() {
        QueueWorker queueWorker = this.loop;
        if (queueWorker != null) {
            queueWorker.stop();
            int i = 0;
            // Waits at most ten rounds of 10 ms for the queue to drain, then joins the thread
            // whether or not it is empty.
            while (i < 10 && !isIdle()) {
                StatisticsRecorder.sleep(10.0d);
                i++;
            }
            try {
                this.worker.join();
            } catch (Exception e) {
                // An interrupt during join is logged, and stop returns without rethrowing.
                Log2.exception("cannot stop thread", e);
            }
        }
    }

    public WorkerQueue(String str, NamedFilter filter) {
        this(str, filter, 1000);
    }
}
