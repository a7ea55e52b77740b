/*
 * Future-style task that runs a wrapped Runnable and hands any throwable to setException before
 * letting it propagate to the caller of run.
 */
package com.obsatro.online.sdk.common.internal;

final class RunnableTask extends AbstractFutureTask implements Runnable {
    private final Runnable task;

    public RunnableTask(Runnable runnable) {
        // Calling getClass forces a NullPointerException for a null runnable at construction
        // instead of later at run.
        runnable.getClass();
        this.task = runnable;
    }

    @Override
    protected final String describeTask() {
        return "task=[" + this.task.toString() + "]";
    }

    @Override
    public final void run() {
        try {
            this.task.run();
        } catch (Throwable th) {
            setException(th);
            throw th;
        }
    }
}
