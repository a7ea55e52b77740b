/*
 * A Task completed from outside by one of five setters, where the first completion under the lock
 * wins. The set* methods throw on a second completion, while the trySet* methods return false. The
 * readers d, e, f, g and h take the same lock, so they see a completion as soon as it happens.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.tasks.Task;

/**
 * A task completed from outside, exactly once: with a result, an exception or by cancelling.
 */
final class TaskImpl extends Task {
    private final Object lock = new Object();
    private boolean complete;
    private boolean canceled;
    private Object result;
    private Exception exception;

    @Override
    public Exception d() {
        synchronized (lock) {
            return exception;
        }
    }

    /**
     * Returns the result only after a successful completion. It throws before completion or after
     * a cancel, and after an exception it throws a wrapper around the stored exception.
     */
    @Override
    public Object e() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new IllegalStateException("Task is already canceled.");
            }
            if (exception != null) {
                throw new WrappedRuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public boolean f() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public boolean g() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean h() {
        // True only when the task is complete with neither a cancel nor an exception; a null
        // result still counts as success.
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    /** Throws when the task is already complete. */
    public void setResult(Object value) {
        synchronized (lock) {
            if (complete) {
                throw DuplicateTaskCompletionException.a(this);
            }
            complete = true;
            result = value;
        }
    }

    /** Throws when the task is already complete. */
    public void setException(Exception error) {
        // The null check runs before the lock is taken.
        Preconditions2.checkNotNull(error, "Exception must not be null");
        synchronized (lock) {
            if (complete) {
                throw DuplicateTaskCompletionException.a(this);
            }
            complete = true;
            exception = error;
        }
    }

    public boolean trySetResult(Object value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            // A null value is allowed and counts as success.
            complete = true;
            result = value;
            return true;
        }
    }

    public boolean trySetException(Exception error) {
        Preconditions2.checkNotNull(error, "Exception must not be null");
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = error;
            return true;
        }
    }

    public boolean trySetCanceled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            // A cancel leaves result and exception null, so d returns null and e throws the
            // canceled IllegalStateException.
            canceled = true;
            return true;
        }
    }
}
