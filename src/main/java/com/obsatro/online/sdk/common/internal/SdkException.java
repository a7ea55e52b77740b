/*
 * Unchecked exception that carries a message together with its underlying cause.
 */
package com.obsatro.online.sdk.common.internal;

public class SdkException extends RuntimeException {


    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
