package com.obsatro.online.sdk.common.internal;

import java.util.TimeZone;

/**
 * The time zone an opening period or a timed stop is given in, known by its id (e.g.
 * "Europe/Amsterdam"). NONE stands for no zone; its times read as UTC.
 */
public final class TimeSource2 {

    public static final TimeSource2 NONE = new TimeSource2("", TimeZone.getTimeZone("UTC"));

    public final String id;
    public final TimeZone zone;

    private TimeSource2(String id, TimeZone zone) {
        this.id = id;
        this.zone = zone;
    }

    /**
     * A null or empty id gives NONE. An id Java does not know is refused rather than silently
     * read as GMT.
     */
    public static TimeSource2 of(String id) {
        if (id == null || id.isEmpty()) {
            return NONE;
        }
        TimeZone zone = TimeZone.getTimeZone(id);
        if (!zone.getID().equals(id)) {
            throw new IllegalArgumentException("unknown time zone: " + id);
        }
        return new TimeSource2(id, zone);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof TimeSource2 && this.id.equals(((TimeSource2) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id.isEmpty() ? "none" : id;
    }
}
