/*
 * Converts a Play services Status into an Exception by delegating to ResultMapper.fromStatus.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.common.api.Status;

public class StatusExceptionMapper implements ExceptionMapper {
    @Override
    public final Exception toException(Status status) {
        return ResultMapper.fromStatus(status);
    }
}
