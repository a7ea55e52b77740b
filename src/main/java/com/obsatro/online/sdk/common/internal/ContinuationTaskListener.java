package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * When its source task completes, runs the continuation on the executor and completes the result
 * task with what the continuation returns or throws.
 */
final class ContinuationTaskListener implements TaskListener {
    private final Executor executor;
    private final TaskResultMapper continuation;
    private final TaskImpl result;

    ContinuationTaskListener(Executor executor, TaskResultMapper continuation, TaskImpl result) {
        this.executor = executor;
        this.continuation = continuation;
        this.result = result;
    }

    static TaskImpl resultOf(ContinuationTaskListener listener) {
        return listener.result;
    }

    static TaskResultMapper continuationOf(ContinuationTaskListener listener) {
        return listener.continuation;
    }

    @Override
    public void onComplete(Task task) {
        executor.execute(new TaskCompletionRunnable(this, task));
    }
}
