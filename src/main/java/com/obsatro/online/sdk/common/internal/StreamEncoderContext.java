/*
 * Chooses an encoder for a value by its exact runtime class: first the object encoders, then the
 * value encoders, else the fallback. Whichever is chosen receives this context as its writer.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Encodes one object to an output stream by handing it to the encoder registered for its class,
 * or to the fallback encoder.
 */
final class StreamEncoderContext implements ValueWriter2 {
    private final OutputStream output;
    private final Map encoders;
    private final Map valueEncoders;
    private final Encoder fallbackEncoder;

    StreamEncoderContext(OutputStream output, Map encoders, Map valueEncoders, Encoder fallbackEncoder) {
        this.output = output;
        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    void encode(Object value) throws IOException {
        // A null value writes nothing and reaches no encoder.
        if (value == null) {
            return;
        }
        // The lookup is by exact class, so a subclass of a registered class goes to the fallback
        // unless it is registered itself.
        Encoder encoder = (Encoder) encoders.get(value.getClass());
        if (encoder != null) {
            encoder.encode(value, this);
            return;
        }
        ValueEncoder valueEncoder = (ValueEncoder) valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
            valueEncoder.encodeValue(value, this);
            return;
        }
        fallbackEncoder.encode(value, this);
    }
}
