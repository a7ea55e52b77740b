package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.common.api.Status;

public abstract class ResultUtils {

    /**
     * Completes the holder with a null result, or with the status's error if it did not succeed.
     */
    public static void deliverStatus(Status status, TaskHolder holder) {
        deliverResult(status, null, holder);
    }

    /**
     * Completes the holder with the given result, or with the status's error if it did not succeed.
     */
    public static void deliverResult(Status status, Object result, TaskHolder holder) {
        // Only a status whose g() is true completes with the result. Any other status becomes an
        // exception through ResultMapper.
        if (status.g()) {
            holder.setResult(result);
        } else {
            holder.setException(ResultMapper.fromStatus(status));
        }
    }
}
