/*
 * Final unchecked exception built from either a message or a cause.
 */
package com.obsatro.online.sdk.common.internal;

public final class SdkRuntimeException extends RuntimeException {
    public SdkRuntimeException(String message) {
        super(message);
    }
    public SdkRuntimeException(Throwable exception) {
        super(exception);
    }
}
