/*
 * Runnable loop that passes each queued item, oldest first, to processItem. A true result removes
 * the item; a false result sleeps for pollDelay and retries the same item. With an empty queue it
 * sleeps pollDelay between checks. The stop flag is checked only after the queue drains, so queued
 * items are handled before the loop ends.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class QueueWorker implements Runnable {
    private final FifoList queue;
    private final int pollDelay;
    private volatile boolean stopped;

    public QueueWorker(FifoList queue, int pollDelay) {
        super();
        this.stopped = false;
        this.queue = queue;
        this.pollDelay = pollDelay;
    }

    public void stop() {
        this.stopped = true;
    }

    @Override
    public void run() {
        while(!this.stopped) {
            while(!this.queue.isEmpty()) {
                Object item = this.queue.peekFirstItem();
                if(item != null) {
                    if(!this.processItem(item)) {
                        StatisticsRecorder.sleep(this.pollDelay);
                    }
                    else {
                        this.queue.removeFirstItem();
                    }
                }
            }

            StatisticsRecorder.sleep(this.pollDelay);
        }

        Log2.info("Stopped");
    }

    public abstract boolean processItem(Object item);
}
