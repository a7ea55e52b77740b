/*
 * Abstract task record with priority, timing, type, payload, name and duration. It is built
 * through an abstract Builder whose instances come from LogEventRecord.Builder.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class TaskRecord {

  private static Builder createBuilder() {
    return new LogEventRecord.Builder();
  }

  /**
   * The name and payload setters are package-private, so outside callers start from fromString or
   * fromBytes to set one of them.
   */
  public static Builder fromString(String name) {
    return createBuilder().setName(name);
  }

  public static Builder fromBytes(byte[] payload) {
    return createBuilder().setPayload(payload);
  }

  public abstract Integer getPriority();

  public abstract long getStartTime();

  public abstract long getEndTime();

  public abstract NetworkConnectionInfo getType();

  public abstract byte[] getPayload();

  public abstract String getName();

  public abstract long getDuration();

  public abstract static class Builder {

    public abstract Builder setPriority(Integer value);

    public abstract Builder setStartTime(long value);

    public abstract Builder setEndTime(long value);

    public abstract Builder setType(NetworkConnectionInfo value);

    abstract Builder setPayload(byte[] value);

    abstract Builder setName(String value);

    public abstract Builder setDuration(long value);

    public abstract TaskRecord build();
  }
}
