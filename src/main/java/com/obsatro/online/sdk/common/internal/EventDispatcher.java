/*
 * Implements CallResultSender by wrapping each CallResult in an Event. The Event also carries the
 * context, tag, encoding and transformer fixed at construction, and goes to the Transport sink.
 * send uses a built-in error callback, while dispatch lets the caller pass its own.
 */
package com.obsatro.online.sdk.common.internal;

final class EventDispatcher implements CallResultSender {

    private final TransportContext client;
    private final String tag;
    private final Encoding config;
    private final Transformer2 transport;
    private final Transport sink;

    EventDispatcher(TransportContext context, String tag, Encoding config, Transformer2 transport, Transport sink) {
        this.client = context;
        this.tag = tag;
        this.config = config;
        this.transport = transport;
        this.sink = sink;
    }

    private static void logError(Exception exception) {
    }

    @Override
    public void send(CallResult result) {
        dispatch(result, e -> logError(e));
    }

    /**
     * Builds a fresh Event on every call, so the five construction-time values are shared by every
     * event this dispatcher sends.
     */
    public void dispatch(CallResult result, ErrorCallback errorHandler) {
        sink.send(Event.builder()
                .setClient(client)
                .setResult(result)
                .setTag(tag)
                .setTransport(transport)
                .setConfig(config)
                .build(), errorHandler);
    }
}
