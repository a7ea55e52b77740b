/*
 * Non-final unchecked exception that carries another Throwable as its cause.
 */
package com.obsatro.online.sdk.common.internal;

public class WrappedRuntimeException extends RuntimeException {

    public WrappedRuntimeException(Throwable exception) {
        super(exception);
    }
}
