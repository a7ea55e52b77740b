/*
 * Connects a Callable to a future: the task counts as done once the future is, and the call's
 * outcome completes that future.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.Callable;

/**
 * Runs a Callable and completes the owning future with its result or failure.
 */
final class CallableInterruptibleTask extends InterruptibleTask {
    private final AbstractFutureBase future;
    private final Callable callable;

    CallableInterruptibleTask(AbstractFutureBase future, Callable callable) {
        this.future = future;
        this.callable = callable;
    }

    @Override
    boolean isDone() {
        return future.isDone();
    }

    @Override
    Object runInterruptibly() throws Exception {
        return callable.call();
    }

    @Override
    void afterRanInterruptibly(Object result, Throwable error) {
        // A null error means the call returned, so its result is set even when it is null;
        // otherwise the thrown error completes the future.
        if (error == null) {
            future.set(result);
        } else {
            future.setException(error);
        }
    }

    @Override
    public String toString() {
        return callable.toString();
    }
}
