/*
 * Holds an optional Throwable. Two shared instances are created only when
 * AbstractFutureBase.GENERATE_CANCELLATION_CAUSES is false and are left null otherwise.
 */
package com.obsatro.online.sdk.common.internal;

final class ErrorResult {
    static ErrorResult FALSE_RESULT;

    static ErrorResult TRUE_RESULT;

    final Throwable error;

    static {
        if (AbstractFutureBase.GENERATE_CANCELLATION_CAUSES) {
            TRUE_RESULT = null;
            FALSE_RESULT = null;
        } else {
            FALSE_RESULT = new ErrorResult(false, null);
            TRUE_RESULT = new ErrorResult(true, null);
        }
    }

    ErrorResult(boolean z, Throwable th) {
        this.error = th;
    }
}
