package com.obsatro.online.sdk.common.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread through a handler.
 */
public class MainThreadExecutorImpl extends MainThreadExecutor {
    private final Object lock = new Object();
    private volatile Handler mainHandler;

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /** Runs the runnable now when called on the main thread, else posts it there. */
    @Override
    public void execute(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    @Override
    public void post(Runnable runnable) {
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }
}
