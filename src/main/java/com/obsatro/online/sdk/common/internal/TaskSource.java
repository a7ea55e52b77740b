package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.tasks.Task;

/**
 * Source of retrievable tasks, taking a {@link TelemetryData} as input.
 */
public interface TaskSource {

    /**
     * Returns a Task for the given request. The Task's result type is left raw.
     */
    public Task request(TelemetryData request);
}
