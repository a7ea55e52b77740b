package com.obsatro.online.sdk.common.internal;

/**
 * Work run at most once, whose running thread can be interrupted until the work has finished.
 */
abstract class InterruptibleTask implements Runnable {
    private Thread runner;
    private boolean finished;

    abstract boolean isDone();

    abstract Object runInterruptibly() throws Exception;

    abstract void afterRanInterruptibly(Object result, Throwable error);

    @Override
    public final void run() {
        synchronized (this) {
            if (runner != null) {
                return;
            }
            runner = Thread.currentThread();
        }
        boolean run = !isDone();
        Object result = null;
        Throwable error = null;
        try {
            if (run) {
                result = runInterruptibly();
            }
        } catch (Throwable t) {
            error = t;
        }
        synchronized (this) {
            finished = true;
        }
        if (run) {
            afterRanInterruptibly(result, error);
        }
    }

    /** Interrupts the running thread, unless the work has not started or has finished. */
    final synchronized void interrupt() {
        if (runner != null && !finished) {
            runner.interrupt();
        }
    }
}
