/*
 * Wraps a delegate future with a time limit. create schedules a TimeoutCanceller on the scheduler
 * and registers the same canceller as a listener on the delegate, run directly on the completing
 * thread. The canceller reaches the shared delegate and timer fields through the static accessors.
 * cleanUp releases both.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Follows a delegate future, but fails with a timeout if the delegate is not done in time.
 */
final class DelayedFuture extends AbstractFutureTask {
    private Collection2 delegate;
    private ScheduledFuture timer;

    private DelayedFuture(Collection2 delegate) {
        this.delegate = delegate;
    }

    static DelayedFuture create(Collection2 delegate, long time, TimeUnit unit,
            ScheduledExecutorService scheduledExecutor) {
        DelayedFuture result = new DelayedFuture(delegate);
        TimeoutCanceller fire = new TimeoutCanceller(result);
        // The timer is stored before the listener is registered, so a canceller that the delegate
        // triggers straight away can already see it.
        result.timer = scheduledExecutor.schedule(fire, time, unit);
        delegate.addListener(fire, Runnable::run);
        return result;
    }

    static Collection2 getDelegate(DelayedFuture future) {
        return future.delegate;
    }

    static ScheduledFuture getDelayed(DelayedFuture future) {
        return future.timer;
    }

    static void setDelayed(DelayedFuture future, ScheduledFuture timer) {
        future.timer = timer;
    }

    @Override
    protected String describeTask() {
        Collection2 current = delegate;
        return current == null ? null : "inputFuture=[" + current + "]";
    }

    @Override
    protected void cleanUp() {
        Collection2 current = delegate;
        // Cancellation is passed to the delegate only when this future was cancelled, keeping the
        // interrupt request; otherwise the delegate is left alone.
        if (current != null && isCancelled()) {
            current.cancel(interruptRequested());
        }
        ScheduledFuture currentTimer = timer;
        if (currentTimer != null) {
            // Passing false lets a timer task that is already running finish without interruption.
            currentTimer.cancel(false);
        }
        // After these are cleared, describeTask returns null.
        delegate = null;
        timer = null;
    }
}
