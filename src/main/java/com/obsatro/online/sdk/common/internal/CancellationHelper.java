/*
 * Static helpers that cancel the Job of a coroutine context through JobKt.cancel.
 */
package com.obsatro.online.sdk.common.internal;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.JobKt;

import java.util.concurrent.CancellationException;

public abstract class CancellationHelper {

    public static final void cancel(CoroutineContext jobs, CancellationException cancellationException) {
        JobKt.cancel(jobs, cancellationException);
    }



    /**
     * Only bit 0 of i changes the call; the other bits and obj have no effect.
     */
    public static void cancelWithDefaults(CoroutineContext jobs, CancellationException cancellationException, int i, Object obj) {
        // Bit 0 of the mask asks for the default cause, which is none
        JobKt.cancel(jobs, (i & 1) != 0 ? null : cancellationException);
    }
}
