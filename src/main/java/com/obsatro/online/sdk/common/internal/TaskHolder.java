/*
 * Owns one TaskImpl, created with the holder, and exposes it as a Task. Every completion call is
 * forwarded to that same task, and the try variants return the task's boolean.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.tasks.Task;

public class TaskHolder {
    /**
     * Created once per holder, so getTask always returns the same instance that the set and trySet
     * calls complete.
     */
    private final TaskImpl task = new TaskImpl();

    public Task getTask() {
        return this.task;
    }

    public void setException(Exception exception) {
        this.task.setException(exception);
    }

    public void setResult(Object result) {
        this.task.setResult(result);
    }

    public boolean trySetException(Exception exception) {
        return this.task.trySetException(exception);
    }

    public boolean trySetResult(Object result) {
        return this.task.trySetResult(result);
    }
}
