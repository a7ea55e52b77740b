/*
 * Immutable pair of long timestamps built through a Builder whose fields default to 0.
 */
package com.obsatro.online.sdk.common.internal;

public final class TimeWindow {
    /**
     * Built from an untouched Builder, so both values are 0.
     */
    private static final TimeWindow EMPTY = builder().build();
    private final long end;
    private final long start;

    /**
     * Mutable holder used before build; setters return this so calls can be chained, e.g.
     * builder().setStart(5).setEnd(9).build().
     */
    public static final class Builder {
        private long end;
        private long start;

        Builder() {
            this.start = 0;
            this.end = 0;
        }

        public TimeWindow build() {
            return new TimeWindow(this.start, this.end);
        }

        public Builder setStart(long j) {
            this.start = j;
            return this;
        }

        public Builder setEnd(long j) {
            this.end = j;
            return this;
        }
    }

    public long getEnd() {
        return this.start;
    }

    public long getStart() {
        return this.end;
    }

    public static Builder builder() {
        return new Builder();
    }

    TimeWindow(long j, long j2) {
        this.end = j;
        this.start = j2;
    }
}
