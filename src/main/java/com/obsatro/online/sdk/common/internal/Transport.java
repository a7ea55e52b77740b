package com.obsatro.online.sdk.common.internal;

/**
 * Accepts events for delivery; the callback learns of failure, or gets null on success.
 */
public interface Transport {
    void send(Event event, ErrorCallback errorCallback);
}
