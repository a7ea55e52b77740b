package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.CancellationException;

public abstract class CancellationHelper {

    public static final void cancel(Providers jobs, CancellationException cancellationException) {
        JobCancellation.cancel(jobs, cancellationException);
    }



    public static void cancelWithDefaults(Providers jobs, CancellationException cancellationException, int i, Object obj) {
        JobCancellation.cancelDefault(jobs, cancellationException, i, obj);
    }
}
