package com.obsatro.online.sdk.common.internal;

/**
 * Sends call results to a transport.
 */
public interface CallResultSender {
    void send(CallResult result);
}
