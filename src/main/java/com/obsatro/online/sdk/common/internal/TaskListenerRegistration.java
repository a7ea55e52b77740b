/*
 * Holds one completion callback with the executor it must run on. onComplete hands the task to
 * that executor unless cancel has already cleared the callback, and the lock guards the callback
 * field between those two calls. The static accessors let other code read the lock and the
 * callback.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * A completion listener registered on a task, called on its executor. After cancel it is no
 * longer called.
 */
final class TaskListenerRegistration implements TaskListener {
    private final Executor executor;
    private final Object lock = new Object();
    private TaskCallback listener;

    TaskListenerRegistration(Executor executor, TaskCallback listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static Object getLock(TaskListenerRegistration registration) {
        return registration.lock;
    }

    static TaskCallback getListener(TaskListenerRegistration registration) {
        return registration.listener;
    }

    @Override
    public void onComplete(Task task) {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        // The executor is called outside the lock, so an executor that runs the task inline never
        // holds it. The check only prevents dispatch when cancel happened first.
        executor.execute(new TaskDispatchRunnable(this, task));
    }

    public void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }
}
