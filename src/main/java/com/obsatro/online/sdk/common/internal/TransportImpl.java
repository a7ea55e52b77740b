/*
 * Checks the requested encoding against the set given at construction. If the encoding is there,
 * it builds an EventDispatcher bound to this factory's context and transport.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Makes senders for one transport context, checking that the wanted encoding is supported.
 */
final class TransportImpl implements ResourceFactory {
    private final java.util.Set<Encoding> supportedEncodings;
    private final TransportContext context;
    private final Transport transport;

    TransportImpl(java.util.Set<Encoding> supportedEncodings, TransportContext context, Transport transport) {
        this.supportedEncodings = supportedEncodings;
        this.context = context;
        this.transport = transport;
    }

    @Override
    public CallResultSender create(String name, Class resourceType, Encoding encoding, Transformer2 options) {
        // An unsupported encoding fails at creation, with the supported set in the message, rather
        // than later when events are sent.
        if (!supportedEncodings.contains(encoding)) {
            throw new IllegalArgumentException(String.format("%s is not supported by this factory. Supported encodings are: %s.", encoding, supportedEncodings));
        }
        return new EventDispatcher(context, name, encoding, options, transport);
    }
}
