/*
 * Immutable Entity built from a label, a timestamp and a source.
 */
package com.obsatro.online.sdk.common.internal;

public final class LabelledValue extends Entity {

    private final String label;
    private final long timestamp;
    private final Source source;

    public LabelledValue(String label, long timestamp, Source source) {
        this.label = label;
        this.timestamp = timestamp;
        this.source = source;
    }

    @Override
    public android.net.Uri getUri() {
        // The label is parsed again on every call, and a null label gives a null Uri without
        // calling parse.
        return (label == null) ? null : android.net.Uri.parse(label);
    }

    @Override
    public Source getSource() {
        return source;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
