package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.common.api.Status;

/**
 * Turns a failed Status into the exception reported to the caller.
 */
public interface ExceptionMapper {
    Exception toException(Status status);
}
