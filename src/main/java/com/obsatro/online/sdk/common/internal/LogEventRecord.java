/*
 * Holds the values of one log event and builds them through Builder. Builder collects values
 * through chained setters, and build checks that the required times and duration were given before
 * it makes the record. Once built, a record only hands back the values it was given.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * TaskRecord holding its values; built through Builder.
 */
final class LogEventRecord extends TaskRecord {
    /**
     * Boxed, so a priority that was never set stays null.
     */
    private final Integer priority;
    private final long startTime;
    private final long endTime;
    private final NetworkConnectionInfo type;
    /**
     * Kept as the array that was given, so later changes to that array show through getPayload.
     */
    private final byte[] payload;
    private final String name;
    private final long duration;

    private LogEventRecord(Integer priority, long startTime, long endTime, NetworkConnectionInfo type, byte[] payload, String name, long duration) {
        this.priority = priority;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.payload = payload;
        this.name = name;
        this.duration = duration;
    }

    @Override
    public Integer getPriority() {
        return priority;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public NetworkConnectionInfo getType() {
        return type;
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    static final class Builder extends TaskRecord.Builder {
        private Integer priority;
        /**
         * The times and duration are boxed Longs so build can tell a value left unset from a zero.
         */
        private Long startTime;
        private Long endTime;
        private NetworkConnectionInfo type;
        private byte[] payload;
        private String name;
        private Long duration;

        @Override
        public TaskRecord.Builder setPriority(Integer value) {
            this.priority = value;
            return this;
        }

        @Override
        public TaskRecord.Builder setStartTime(long value) {
            this.startTime = value;
            return this;
        }

        @Override
        public TaskRecord.Builder setEndTime(long value) {
            this.endTime = value;
            return this;
        }

        @Override
        public TaskRecord.Builder setType(NetworkConnectionInfo value) {
            this.type = value;
            return this;
        }

        @Override
        TaskRecord.Builder setPayload(byte[] value) {
            this.payload = value;
            return this;
        }

        @Override
        TaskRecord.Builder setName(String value) {
            this.name = value;
            return this;
        }

        @Override
        public TaskRecord.Builder setDuration(long value) {
            this.duration = value;
            return this;
        }

        /**
         * Priority, type, payload and name may be left unset and stay null.
         */
        @Override
        public TaskRecord build() {
            // If only startTime was set, this throws with the message "Missing required
            // properties: endTime duration", naming each missing field in that order.
            if (startTime == null || endTime == null || duration == null) {
                throw new IllegalStateException("Missing required properties:" + (startTime == null ? " startTime" : "") + (endTime == null ? " endTime" : "") + (duration == null ? " duration" : ""));
            }
            return new LogEventRecord(priority, startTime, endTime, type, payload, name, duration);
        }
    }
}
