/*
 * Static helper returning the throwable held by the given ErrorHolder.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ErrorUtils {

    public static Throwable getThrowable(ErrorHolder errorHolder) {
        return errorHolder.getThrowable();
    }

}
