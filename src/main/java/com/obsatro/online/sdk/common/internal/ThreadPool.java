package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed number of worker threads; tasks beyond that wait in an unbounded queue, in order.
 */
public class ThreadPool extends ThreadPoolExecutor {

    public ThreadPool(int size) {
        super(size, size, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
