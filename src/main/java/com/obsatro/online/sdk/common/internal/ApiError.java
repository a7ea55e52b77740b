/*
 * Carries a status code and message by passing both unchanged to the SqliteFailure superclass
 * constructor.
 */
package com.obsatro.online.sdk.common.internal;

import com.almworks.sqlite4java.SqliteFailure;

public class ApiError extends SqliteFailure {
    public ApiError(int statusCode, String statusMessage) {
        super(statusCode, statusMessage);
    }
}
