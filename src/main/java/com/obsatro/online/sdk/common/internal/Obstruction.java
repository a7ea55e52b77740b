package com.obsatro.online.sdk.common.internal;

/**
 * A reported obstruction on one arc of the waterway network (a closure, a bridge or lock that is
 * not operated, or a warning), valid between two ISO dates. The id is the id of the arc it lies
 * on, which is how UniqueIdList finds it.
 */
public class Obstruction extends ObjectSerializer implements ObjectFactory {

    /** The passage is closed. */
    public static final int KIND_CLOSURE = 0;
    /** The bridge or lock is not operated. */
    public static final int KIND_NOT_OPERATED = 1;
    /** A warning only; the passage stays open. */
    public static final int KIND_WARNING = 2;

    /** An end date that stands for "until further notice". */
    public static final String OPEN_END = "2099-12-31";

    public final int id;
    public final int kind;
    public final String name;
    /** First day, yyyy-MM-dd. */
    public final String startDate;
    /** Last day, yyyy-MM-dd; {@link #OPEN_END} when no end is known. */
    public final String endDate;
    public final String remark;
    public final GeoPoint point;

    public Obstruction(int id, int kind, String name, String startDate, String endDate, String remark, GeoPoint point) {
        this.id = id;
        this.kind = kind;
        this.name = name == null ? "" : name;
        this.startDate = startDate == null || startDate.isEmpty() ? "0000-01-01" : startDate;
        this.endDate = endDate == null || endDate.isEmpty() ? OPEN_END : endDate;
        this.remark = remark == null ? "" : remark;
        this.point = point == null ? GeoPoint.ZERO : point;
    }

    /**
     * True when the ISO date (yyyy-MM-dd) lies within the period, both ends included.
     */
    public boolean isActiveOn(String isoDate) {
        return isoDate.compareTo(startDate) >= 0 && isoDate.compareTo(endDate) <= 0;
    }

    /**
     * A closure or a passage that is not operated; a warning is not.
     */
    public boolean isActive() {
        return kind == KIND_CLOSURE || kind == KIND_NOT_OPERATED;
    }

    /**
     * True when the period has a known end, so the obstruction lasts for a season only.
     */
    public boolean isSeasonal() {
        return !OPEN_END.equals(endDate);
    }

    /**
     * A closed passage cannot be used by any boat.
     */
    public boolean isBlocking() {
        return kind == KIND_CLOSURE;
    }

    /**
     * The bridge or lock is not operated for now, so a boat that needs it opened cannot pass.
     */
    public boolean isTemporarilyClosed() {
        return kind == KIND_NOT_OPERATED;
    }

    @Override
    public GeoPoint getConfig() {
        return point;
    }

    @Override
    public DistanceBearing createSession(GeoPoint geoPoint) {
        return point.createSession(geoPoint);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Obstruction)) {
            return false;
        }
        Obstruction other = (Obstruction) object;
        return id == other.id && kind == other.kind && startDate.equals(other.startDate) && endDate.equals(other.endDate);
    }

    @Override
    public int hashCode() {
        return id * 31 + kind;
    }

    @Override
    public String toText() {
        return "obstruction " + id + " (" + kind + ") " + name + " " + startDate + ".." + endDate;
    }
}
