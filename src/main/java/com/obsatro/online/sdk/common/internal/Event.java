/*
 * Holds what is needed to send one call result: transport context, backend tag, call result,
 * payload transformer and encoding. It is made only through Builder, whose build rejects any
 * missing part, so every getter of a built Event returns non-null fields. The payload bytes are
 * not stored; getUptime produces them from the result on each call.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * A call result ready to send: its transport context, backend tag, payload transformer and
 * encoding.
 */
public final class Event {
    private final TransportContext context;
    private final String tag;
    private final CallResult result;
    private final Transformer2 transformer;
    private final Encoding encoding;

    private Event(TransportContext context, String tag, CallResult result, Transformer2 transformer, Encoding encoding) {
        this.context = context;
        this.tag = tag;
        this.result = result;
        this.transformer = transformer;
        this.encoding = encoding;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransportContext getContext() {
        return context;
    }

    /**
     * The backend tag.
     */
    public String getId() {
        return tag;
    }

    /**
     * Returns the CallResult given to setResult.
     */
    public CallResult getPriority() {
        return result;
    }

    /**
     * The encoding the payload is written in.
     */
    public Encoding getEventTime() {
        return encoding;
    }

    /**
     * The result value turned into bytes by the transformer.
     */
    public byte[] getUptime() {
        // The transformer runs on every call, with no caching. A ClassCastException follows if it
        // returns something other than a byte array.
        return (byte[]) transformer.transform(result.getValue());
    }

    public static final class Builder {
        private TransportContext context;
        private String tag;
        private CallResult result;
        private Transformer2 transformer;
        private Encoding encoding;

        /**
         * Package-private, so code outside the package gets a Builder only from Event.builder().
         */
        Builder() {
        }

        /**
         * Sets the transport context.
         */
        public Builder setClient(TransportContext context) {
            this.context = context;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setResult(CallResult result) {
            this.result = result;
            return this;
        }

        /**
         * Sets the payload transformer.
         */
        public Builder setTransport(Transformer2 transformer) {
            this.transformer = transformer;
            return this;
        }

        /**
         * Sets the encoding.
         */
        public Builder setConfig(Encoding encoding) {
            this.encoding = encoding;
            return this;
        }

        public Event build() {
            // Each missing part is named in the message. With tag and encoding unset, it reads
            // "Missing required properties: tag encoding".
            if (context == null || tag == null || result == null || transformer == null || encoding == null) {
                throw new IllegalStateException("Missing required properties:" + (context == null ? " context" : "") + (tag == null ? " tag" : "") + (result == null ? " result" : "") + (transformer == null ? " transformer" : "") + (encoding == null ? " encoding" : ""));
            }
            return new Event(context, tag, result, transformer, encoding);
        }
    }
}
