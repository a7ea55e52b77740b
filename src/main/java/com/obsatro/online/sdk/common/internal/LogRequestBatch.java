package com.obsatro.online.sdk.common.internal;

/**
 * A batch of log requests sent in one upload.
 */
public abstract class LogRequestBatch {
    /**
     * The log requests of the batch.
     */
    public abstract java.util.List c();
}
