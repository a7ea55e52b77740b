/*
 * Turns a Status into a StatusException, returning StatusException2 when status.f() is true and
 * the base StatusException otherwise.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.common.api.Status;

public abstract class ResultMapper {
    public static StatusException fromStatus(Status status) {
        if (status.f()) {
            return new StatusException2(status);
        }
        return new com.obsatro.online.sdk.common.internal.StatusException(status);
    }
}
