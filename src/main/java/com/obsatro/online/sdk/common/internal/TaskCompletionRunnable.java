/*
 * Runnable that carries a Task's outcome into the result of its ContinuationTaskListener. When
 * task.f() returns true, the result is marked canceled and the continuation is skipped. Otherwise
 * the continuation's getResult is applied to the task, and its value, or the exception it throws,
 * is set on the result.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.tasks.Task;

final class TaskCompletionRunnable implements Runnable {
    final ContinuationTaskListener source;
    final Task task;

    TaskCompletionRunnable(ContinuationTaskListener listener, Task task) {
        this.source = listener;
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.f()) {
            ContinuationTaskListener.resultOf(source).trySetCanceled();
            return;
        }
        Object processResponse;
        try {
            processResponse = ContinuationTaskListener.continuationOf(source).getResult(this.task);
        } catch (WrappedRuntimeException e) {
            // The cause is unwrapped when it is an Exception, so the result fails with the
            // original exception. A cause that is an Error, or null, leaves the wrapper itself as
            // the failure.
            if (e.getCause() instanceof Exception) {
                ContinuationTaskListener.resultOf(source).setException((Exception) e.getCause());
                return;
            }
            ContinuationTaskListener.resultOf(source).setException(e);
            return;
        } catch (Exception e2) {
            ContinuationTaskListener.resultOf(source).setException(e2);
            return;
        }
        ContinuationTaskListener.resultOf(source).setResult(processResponse);
    }
}
