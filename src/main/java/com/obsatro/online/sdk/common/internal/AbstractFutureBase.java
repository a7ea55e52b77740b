/*
 * Implements a one-shot future whose outcome lives in the volatile value field, which moves away
 * from null only through a compare-and-set in set, setException or cancel; setFromFuture ends in
 * one of these. Threads calling get push a WaiterNode onto the waiters stack and park until value
 * is non-null, while addListener pushes onto the listeners stack. Whichever call wins the
 * compare-and-set runs complete, which wakes the waiters, calls cleanUp, then closes and runs the
 * listener stack. report turns the stored value into the caller's result or exception.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A future completed once by set, setException, setFromFuture or cancel. The value field holds
 * null while pending, then the result, a FutureFailure or an ErrorResult (cancelled). Blocked
 * getters and listeners are kept in lock-free stacks.
 */
public abstract class AbstractFutureBase extends ErrorHolder implements Collection2 {
    /**
     * Read once at class load; when true, each cancel builds a fresh ErrorResult carrying a
     * CancellationException, otherwise one of two shared ErrorResult constants is used.
     */
    static final boolean GENERATE_CANCELLATION_CAUSES =
            Boolean.getBoolean("guava.concurrent.generate_cancellation_cause");

    private static final Logger LOG = Logger.getLogger(AbstractFutureBase.class.getName());

    /** Stands for a null result, since null in the value field means pending. */
    private static final Object NULL = new Object();

    /**
     * Field updaters for the three volatile stack and value fields of this class and for the
     * thread and next fields of WaiterNode; every lock-free update here goes through this
     * accessor.
     */
    private static final SyncAccessor ACCESSOR = new AtomicUpdaters(
            AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, Thread.class, "thread"),
            AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, WaiterNode.class, "next"),
            AtomicReferenceFieldUpdater.newUpdater(AbstractFutureBase.class, WaiterNode.class, "waiters"),
            AtomicReferenceFieldUpdater.newUpdater(AbstractFutureBase.class, ListenerNode.class, "listeners"),
            AtomicReferenceFieldUpdater.newUpdater(AbstractFutureBase.class, Object.class, "value"));

    volatile Object value;
    volatile ListenerNode listeners;
    volatile WaiterNode waiters;
    /**
     * Written by cancel after its compare-and-set wins and before complete runs, so cleanUp and
     * listeners already see it.
     */
    private volatile boolean interruptRequested;

    protected AbstractFutureBase() {
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        // An interrupt that is already pending fails at once, and Thread.interrupted clears the
        // flag as the exception is thrown.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        Object current = value;
        if (current == null) {
            // The node is pushed before the loop reads value again, so a completion racing with
            // this call is either seen by that read or finds the node and unparks this thread.
            WaiterNode node = enqueueWaiter();
            while ((current = value) == null) {
                // park may return without an unpark, so the loop checks value again on every pass.
                LockSupport.park(this);
                if (Thread.interrupted()) {
                    // Clearing the node's thread keeps complete from unparking a thread that has
                    // left; the node stays on the stack until complete takes it.
                    ACCESSOR.putThread(node, null);
                    throw new InterruptedException();
                }
            }
        }
        return report(current);
    }

    @Override
    public Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        Object current = value;
        if (current == null) {
            // The deadline is fixed once and each pass parks only for what is left, so early
            // wakeups never stretch the total wait; 2 SECONDS gives a deadline 2,000,000,000 ns
            // from now.
            long deadline = System.nanoTime() + unit.toNanos(timeout);
            WaiterNode node = enqueueWaiter();
            while ((current = value) == null) {
                long remaining = deadline - System.nanoTime();
                if (remaining <= 0) {
                    ACCESSOR.putThread(node, null);
                    throw new TimeoutException("Waited " + timeout + " " + unit.toString().toLowerCase() + " for " + this);
                }
                LockSupport.parkNanos(this, remaining);
                if (Thread.interrupted()) {
                    ACCESSOR.putThread(node, null);
                    throw new InterruptedException();
                }
            }
        }
        return report(current);
    }

    private WaiterNode enqueueWaiter() {
        WaiterNode node = new WaiterNode();
        WaiterNode head;
        // A lock-free stack push: link the node to the current head, then swap it in; if another
        // thread changed the head first, read it again and retry.
        do {
            head = waiters;
            ACCESSOR.putNext(node, head);
        } while (!ACCESSOR.casWaiters(this, head, node));
        return node;
    }

    private static Object report(Object current) throws ExecutionException {
        // Each call for a cancelled future throws a new CancellationException, with the stored
        // error attached as its cause.
        if (current instanceof ErrorResult) {
            CancellationException cancelled = new CancellationException("Task was cancelled.");
            cancelled.initCause(((ErrorResult) current).error);
            throw cancelled;
        }
        if (current instanceof FutureFailure) {
            throw new ExecutionException(((FutureFailure) current).cause);
        }
        // The NULL sentinel maps back to null, so set(null) reads as a successful null result.
        return current == NULL ? null : current;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public boolean isCancelled() {
        return value instanceof ErrorResult;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // A quick exit only; when two calls race, the compare-and-set below decides and the loser
        // gets false.
        if (value != null) {
            return false;
        }
        ErrorResult cancellation = GENERATE_CANCELLATION_CAUSES
                ? new ErrorResult(mayInterruptIfRunning, new CancellationException("Future.cancel() was called."))
                : (mayInterruptIfRunning ? ErrorResult.TRUE_RESULT : ErrorResult.FALSE_RESULT);
        if (!ACCESSOR.casValue(this, null, cancellation)) {
            return false;
        }
        if (mayInterruptIfRunning) {
            interruptRequested = true;
        }
        complete();
        return true;
    }

    /** True when the future was cancelled with interruption allowed. */
    protected final boolean interruptRequested() {
        return interruptRequested;
    }

    protected boolean set(Object result) {
        // A null result is stored as the NULL sentinel, because a null value field means still
        // pending.
        if (ACCESSOR.casValue(this, null, result == null ? NULL : result)) {
            complete();
            return true;
        }
        return false;
    }

    protected boolean setException(Throwable failure) {
        if (ACCESSOR.casValue(this, null, new FutureFailure(failure))) {
            complete();
            return true;
        }
        return false;
    }

    /** Takes over the outcome of another future, once that one is done. */
    protected boolean setFromFuture(final Collection2 future) {
        // Not done yet: the listener calls this method again on the completing thread, and false
        // is returned for now because nothing has been set.
        if (!future.isDone()) {
            future.addListener(new Runnable() {
                @Override
                public void run() {
                    setFromFuture(future);
                }
            }, Runnable::run);
            return false;
        }
        if (future.isCancelled()) {
            // Cancellation is passed on without interruption, whichever flag the source future was
            // cancelled with.
            return cancel(false);
        }
        boolean interrupted = false;
        try {
            // The source is done, so get returns without waiting; an interrupt only makes the loop
            // call it again, and the flag is restored in finally so the caller's thread still sees
            // it.
            while (true) {
                try {
                    return set(future.get());
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } catch (ExecutionException e) {
            return setException(e.getCause());
        } catch (Throwable t) {
            // Any other throwable from get, such as a RuntimeException, becomes this future's
            // failure.
            return setException(t);
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        if (!isDone()) {
            ListenerNode node = new ListenerNode(listener, executor);
            ListenerNode head = listeners;
            // DONE marks a stack that complete has already taken; once it is seen, the listener is
            // not queued but runs at once below, as for a future already done.
            while (head != ListenerNode.DONE) {
                node.next = head;
                if (ACCESSOR.casListeners(this, head, node)) {
                    return;
                }
                head = listeners;
            }
        }
        execute(listener, executor);
    }

    /** Wakes the blocked getters, runs cleanUp, then runs the listeners in the order added. */
    private void complete() {
        // Taking the whole stack in one exchange means a getter that pushes after this point reads
        // the non-null value itself instead of parking.
        for (WaiterNode waiter = ACCESSOR.exchangeChild(this, null); waiter != null; waiter = waiter.next) {
            Thread thread = waiter.thread;
            if (thread != null) {
                ACCESSOR.putThread(waiter, null);
                LockSupport.unpark(thread);
            }
        }
        cleanUp();
        // Swapping in DONE closes the stack to later addListener calls; the stack is newest-first,
        // so it is reversed first, e.g. adds of A, B, C give C, B, A, which run as A, B, C.
        ListenerNode head = ACCESSOR.exchangeNode(this, ListenerNode.DONE);
        ListenerNode reversed = null;
        while (head != null) {
            ListenerNode next = head.next;
            head.next = reversed;
            reversed = head;
            head = next;
        }
        for (; reversed != null; reversed = reversed.next) {
            execute(reversed.task, reversed.executor);
        }
    }

    private static void execute(Runnable task, Executor executor) {
        // An executor that throws a RuntimeException is logged and skipped, so the remaining
        // listeners still run.
        try {
            executor.execute(task);
        } catch (RuntimeException e) {
            LOG.log(Level.SEVERE, "RuntimeException while executing runnable " + task + " with executor " + executor, e);
        }
    }

    /** Called once when the future completes, before its listeners run. */
    protected void cleanUp() {
    }

    /** Extra text for toString while the future is pending; null for none. */
    protected String describeTask() {
        return null;
    }

    @Override
    protected Throwable getThrowable() {
        Object current = value;
        // Only a failed future gives a throwable; pending, successful and cancelled ones give
        // null.
        return current instanceof FutureFailure ? ((FutureFailure) current).cause : null;
    }

    @Override
    public String toString() {
        Object current = value;
        String status;
        if (current == null) {
            String info = describeTask();
            // A pending future whose describeTask returns "x" shows status PENDING, info=[x]; null
            // or empty text shows plain PENDING.
            status = info == null || info.isEmpty() ? "PENDING" : "PENDING, info=[" + info + "]";
        } else if (current instanceof ErrorResult) {
            status = "CANCELLED";
        } else if (current instanceof FutureFailure) {
            status = "FAILURE, cause=[" + ((FutureFailure) current).cause + "]";
        } else {
            status = "SUCCESS, result=[" + (current == NULL ? null : current) + "]";
        }
        return super.toString() + "[status=" + status + "]";
    }
}
