package com.obsatro.online.sdk.common.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes objects using the encoder registered for their class, or a fallback encoder if none is registered.
 */
public class SerializerBuilder {

    private final Map encoders;
    private final Map cachedEncoders;
    private final Encoder fallbackEncoder;

    /**
     * Instances come from Builder.build(), which passes copies of its maps, so later registrations
     * on the builder do not change a built serializer.
     */
    SerializerBuilder(Map encoders, Map cachedEncoders, Encoder fallbackEncoder) {
        this.encoders = encoders;
        this.cachedEncoders = cachedEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Creates a new {@link Builder}.
     *
     * @return an empty builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Write an object to some output stream.
     *
     * @param obj the object to write
     * @param os the output stream
     * @throws IOException if an error happens on writing this object to the provided output stream
     */
    public void write(Object obj, OutputStream os) throws IOException {
        // A fresh ObjectWriter on each call, so no writer state carries from one call to the next.
        new StreamEncoderContext(os, encoders, cachedEncoders, fallbackEncoder).encode(obj);
    }

    /**
     * Converts an object to bytes.
     *
     * @param pojo the object to convert
     * @return A byte array containing the result
     */
    public byte[] toBytes(Object pojo) {
        // The caller cannot tell a partial result from a complete one.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            write(pojo, baos);
        } catch (IOException e) {
            // ignored; whatever was written so far is returned
        }
        return baos.toByteArray();
    }

    /**
     * Builder for {@link SerializerBuilder}.
     */
    public static final class Builder implements ComponentFactory3 {

        /**
         * Used when no encoder matches; throws EncodingException naming the object's class.
         */
        private static final Encoder defaultEncoder = (object, writer) -> unsupported(object, (ValueWriter2) writer);
        private final Map encoders = new HashMap<>();
        private final Map cachedEncoders = new HashMap<>();
        private Encoder fallbackEncoder = defaultEncoder;

        private static void unsupported(Object o, ValueWriter2 writer) {
            throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
        }

        public SerializerBuilder build() {
            return new SerializerBuilder(new HashMap<>(encoders), new HashMap<>(cachedEncoders),
                    fallbackEncoder);
        }

        /**
         * Lets the module register its encoders through this builder, then returns the builder for
         * chaining.
         */
        public Builder install(ConfigModule encoderModule) {
            encoderModule.configure(this);
            return this;
        }

        @Override
        public Builder registerFactory(Class clazz, Encoder encoder) {
            // Registering a class again replaces its earlier encoder, so the last registration
            // wins.
            encoders.put(clazz, encoder);
            // Invalidate cached encoders
            cachedEncoders.remove(clazz);
            return this;
        }

    }

}
