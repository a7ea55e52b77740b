package com.obsatro.online.sdk.common.internal;

/**
 * Hears how far a download has come, in percent from 0 to 100, and can cancel it: HttpHelper
 * asks isCancelled after each progress report and stops the download once it is set.
 */
public abstract class ProgressListener {
    private volatile boolean cancelled;

    /**
     * Called on the downloading thread whenever the percentage changes.
     */
    public abstract void onProgress(Integer percent);

    /**
     * Asks the download to stop at its next progress report.
     */
    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }
}
