/*
 * Immutable TransportContext built by its nested Builder, which requires a tag and a mode but
 * allows a null payload. equals compares the tag, the payload's contents and the mode against any
 * TransportContext, and hashCode mixes the same three, so equal DefaultTransportContext instances
 * hash alike.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * TransportContext holding its tag, payload and mode.
 */
final class DefaultTransportContext extends TransportContext {
    private final String tag;
    private final byte[] payload;
    private final Priority mode;

    private DefaultTransportContext(String tag, byte[] payload, Priority mode) {
        this.tag = tag;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public Priority getMode() {
        return mode;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TransportContext)) {
            return false;
        }
        TransportContext that = (TransportContext) other;
        // When the other object is of this class, its field is read directly; for other
        // implementations getPayload is used. Arrays.equals counts two null payloads as equal.
        byte[] otherPayload = that instanceof DefaultTransportContext ? ((DefaultTransportContext) that).payload : that.getPayload();
        return tag.equals(that.getTag()) && java.util.Arrays.equals(payload, otherPayload) && mode.equals(that.getMode());
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and xors over tag, payload contents and mode; Arrays.hashCode
        // gives 0 for a null payload.
        return ((tag.hashCode() * 1000003) ^ java.util.Arrays.hashCode(payload)) * 1000003 ^ mode.hashCode();
    }

    static final class Builder extends TransportContext.Builder {
        private String tag;
        private byte[] payload;
        private Priority mode;

        @Override
        public TransportContext build() {
            // The setters reject null at once, but a setter never called leaves null, so the
            // message names every missing property: with neither set it reads "Missing required
            // properties: tag mode".
            if (tag == null || mode == null) {
                throw new IllegalStateException("Missing required properties:" + (tag == null ? " tag" : "") + (mode == null ? " mode" : ""));
            }
            return new DefaultTransportContext(tag, payload, mode);
        }

        @Override
        public TransportContext.Builder setMode(Priority mode) {
            if (mode == null) {
                throw new NullPointerException("Null mode");
            }
            this.mode = mode;
            return this;
        }

        @Override
        public TransportContext.Builder setPayload(byte[] payload) {
            // No null check, because the payload is optional; the array is stored as given, not
            // copied.
            this.payload = payload;
            return this;
        }

        @Override
        public TransportContext.Builder setTag(String tag) {
            if (tag == null) {
                throw new NullPointerException("Null tag");
            }
            this.tag = tag;
            return this;
        }
    }
}
