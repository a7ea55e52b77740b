/*
 * Holds a non-null Throwable as the cause of a failed future outcome, and offers one shared
 * instance for a generic failure that any caller can reuse.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Objects;

final class FutureFailure {

    // Shared failure instance; its stack trace is never filled in.
    static final FutureFailure FAILURE = new FutureFailure(new Throwable("Failure occurred while trying to finish a future.") {
        @Override
        public final synchronized Throwable fillInStackTrace() {
            return this;
        }
    });
    final Throwable cause;

    FutureFailure(Throwable th) {
        // A null argument throws NullPointerException before the field is assigned, so cause is
        // never null on a built instance.
        Objects.requireNonNull(th);
        this.cause = th;
    }
}
