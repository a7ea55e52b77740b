/*
 * A runnable future that wraps a Callable in an InterruptibleTask and runs it at most once. The
 * volatile task field is cleared after run and in cleanUp, so a second run does nothing and
 * describeTask falls back to the base description. cleanUp interrupts the task only when the base
 * class reports that an interrupt was requested.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RunnableFuture;

final class CallableFutureTask extends AbstractFutureTask implements RunnableFuture {

    private volatile InterruptibleTask task;

    CallableFutureTask(Callable callable) {
        this.task = new CallableInterruptibleTask(this, callable);
    }

    @Override
    protected final String describeTask() {
        InterruptibleTask current = this.task;
        if (current != null) {
            return "task=[" + current.toString() + "]";
        }
        return super.describeTask();
    }

    @Override
    protected final void cleanUp() {
        if (interruptRequested()) {
            InterruptibleTask current = this.task;
            if (current != null) {
                current.interrupt();
            }
        }
        this.task = null;
    }

    @Override
    public final void run() {
        // Reading the field once into a local keeps a concurrent cleanUp that clears it from
        // causing a null dereference between the check and the call.
        InterruptibleTask task1 = this.task;
        if (task1 != null) {
            task1.run();
        }
        this.task = null;
    }

    /**
     * Executors.callable adapts the Runnable into a Callable that runs it and returns obj as the
     * result.
     */
    static CallableFutureTask wrapRunnable(Runnable runnable, Object obj) {
        return new CallableFutureTask(Executors.callable(runnable, obj));
    }
}
