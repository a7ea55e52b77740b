/*
 * Runnable that hands a completed Task to a TaskListenerRegistration's listener while holding the
 * registration's lock. If the listener is null at that point, nothing is called.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.tasks.Task;

final class TaskDispatchRunnable implements Runnable {

    final TaskListenerRegistration owner;

    final Task task;

    TaskDispatchRunnable(TaskListenerRegistration registration, Task task) {
        this.owner = registration;
        this.task = task;
    }

    @Override
    public final void run() {
        Object lock;
        lock = TaskListenerRegistration.getLock(this.owner);
        // The null check and the call both happen inside the lock. So when others change the
        // listener under this same lock, both steps see the same listener.
        synchronized (lock) {
            TaskListenerRegistration registration = this.owner;
            if (TaskListenerRegistration.getListener(registration) != null) {
                TaskListenerRegistration.getListener(registration).onComplete(this.task);
            }
        }
    }
}
