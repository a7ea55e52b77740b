package com.obsatro.online.sdk.common.internal;

/**
 * Takes an event for a transport context and reports the outcome through the callback.
 */
public interface EventSink {
    void send(TransportContext context, Settings event, ErrorCallback errorCallback);
}
