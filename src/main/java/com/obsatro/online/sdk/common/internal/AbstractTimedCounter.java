/*
 * Base for objects that track how often and when they were last accessed. Both values are stored
 * per instance through two static SelectionHelpers that share one Context2 clock. Construction
 * stamps the current time, recordAccess adds one to the count and restamps, and getElapsedTime
 * measures from the latest stamp.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractTimedCounter extends ByteStore {
    public static final Context2 clock = new Context2();
    private static final SelectionHelper counter = new SelectionHelper(clock);
    private static final SelectionHelper timestamp = new SelectionHelper(clock);
    public static final int initialClockValue = ((Integer) clock.getSize()).intValue();

    public AbstractTimedCounter(int relativePos) {
        super(relativePos);
        resetTimestamp();
    }

    public int getElapsedTime() {
        return (int) (StatisticsRecorder.currentTime() - getTimestamp());
    }

    public int getCount() {
        return counter.getPosition(this);
    }

    public int getHashBase() {
        return 0;
    }

    public long getTimestamp() {
        return timestamp.getPosition(this);
    }

    public void recordAccess() {
        counter.setPosition(this, getCount() + 1);
        resetTimestamp();
    }

    public void resetTimestamp() {
        timestamp.setPosition(this, StatisticsRecorder.currentTime());
    }

    @Override
    public int hashCode() {
        // Since getHashBase returns 0 unless a subclass overrides it, instances otherwise all
        // share one hash code.
        return getHashBase();
    }
}
