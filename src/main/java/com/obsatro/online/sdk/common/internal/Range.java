/*
 * Immutable pair of long min and max values created through its Builder, whose fields start at 0.
 * Nothing checks that min is at most max, and DEFAULT is a range built with both bounds left at 0.
 */
package com.obsatro.online.sdk.common.internal;

public final class Range {
    private static final Range DEFAULT = newBuilder().build();

    private final long max;

    private final long min;

    Range(long j, long j2) {
        this.min = j;
        this.max = j2;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getMin() {
        return this.min;
    }

    public long getMax() {
        return this.max;
    }

    /**
     * Mutable builder whose setters return it for chaining. build() may be called repeatedly, each
     * time creating a new Range from the current values.
     */
    public static final class Builder {
        private long min = 0;
        private long max = 0;

        Builder() {
        }

        public Range build() {
            return new Range(this.min, this.max);
        }

        public Builder setMin(long j) {
            this.min = j;
            return this;
        }

        public Builder setMax(long j) {
            this.max = j;
            return this;
        }
    }
}
