/*
 * Describes an abstract value holding a tag, an optional payload and a Priority mode, created
 * through a Builder whose default implementation is DefaultTransportContext. withMode builds a new
 * instance with the same tag and payload but another mode, and toString prints the payload as
 * Base64.
 */
package com.obsatro.online.sdk.common.internal;

import android.util.Base64;

public abstract class TransportContext {

    public static abstract class Builder {
        public abstract TransportContext build();

        public abstract Builder setMode(Priority mode);

        public abstract Builder setPayload(byte[] payload);

        public abstract Builder setTag(String tag);
    }

    /**
     * New contexts start in Priority.DEFAULT mode unless setMode is called again.
     */
    public static Builder builder() {
        return new DefaultTransportContext.Builder().setMode(Priority.DEFAULT);
    }

    public abstract String getTag();

    public abstract byte[] getPayload();

    public abstract Priority getMode();

    public boolean hasPayload() {
        return getPayload() != null;
    }

    public TransportContext withMode(Priority mode) {
        // Leaves this instance unchanged and returns a new one.
        return builder().setTag(getTag()).setMode(mode).setPayload(getPayload()).build();
    }

    @Override
    public final String toString() {
        Object[] args = new Object[3];
        args[0] = getTag();
        args[1] = getMode();
        // Flag 2 is Base64.NO_WRAP, so the encoded payload has no line breaks; a null payload
        // prints as an empty string.
        args[2] = getPayload() == null ? "" : Base64.encodeToString(getPayload(), 2);
        return String.format("TransportContext(%s, %s, %s)", args);
    }
}
