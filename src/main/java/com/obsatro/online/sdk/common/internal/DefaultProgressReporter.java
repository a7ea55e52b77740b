package com.obsatro.online.sdk.common.internal;

/**
 * A BaseServer used only to report the progress of one job.
 */
public class DefaultProgressReporter extends BaseServer {
    public DefaultProgressReporter() {
        super("progress");
    }
}
