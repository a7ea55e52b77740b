package com.obsatro.online.sdk.common.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on which results go back to the caller.
 */
public abstract class MainThreadHandler {
    /**
     * A handler on the calling thread's looper, or on the main looper when the calling thread has
     * none.
     */
    public static Handler get() {
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper());
    }
}
