package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.tasks.Task;

// Continuation that ignores the task and returns null.
final class NullTaskContinuation implements TaskResultMapper {
    /**
     * Single shared instance. The private constructor allows no other one, and the object holds no
     * state.
     */
    static final NullTaskContinuation INSTANCE = new NullTaskContinuation();

    private NullTaskContinuation() {}

    @Override
    public final Object getResult(Task task) {
        // Reads the client's API field; the value is not used.
        ClientApi api = TaskClient.API;
        return null;
    }
}
