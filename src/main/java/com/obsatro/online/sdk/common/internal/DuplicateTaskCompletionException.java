/*
 * Builds the exception reported when a Task is completed a second time, with a message describing
 * the state the task is already in.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.tasks.Task;

public final class DuplicateTaskCompletionException extends IllegalStateException {

    private DuplicateTaskCompletionException(String str, Throwable th) {
        super(str, th);
    }

    /**
     * When task.g() is false, this returns a plain IllegalStateException rather than this type.
     */
    public static IllegalStateException a(Task task) {
        if (!task.g()) {
            return new IllegalStateException("DuplicateTaskCompletionException can only be created from completed Task.");
        }
        // The message is chosen as follows: a non-null d() gives "failure"; otherwise a true h()
        // gives "result " plus e(); otherwise a true f() gives "cancellation"; anything else gives
        // "unknown issue". d() is attached as the cause every time, null or not.
        String str = "unknown issue";
        String valueOf;
        Exception exception = task.d();
        if (exception != null) {
            valueOf = "failure";
        } else if (task.h()) {
            valueOf = "result ".concat(String.valueOf(task.e()));
        } else {
            if (task.f()) {
                str = "cancellation";
            }
            return new DuplicateTaskCompletionException("Complete with: ".concat(String.valueOf(str)), exception);
        }
        str = valueOf;
        return new DuplicateTaskCompletionException("Complete with: ".concat(String.valueOf(str)), exception);
    }
}
