/*
 * An immutable RouteInfo2 value whose getters return the references its Builder collected. The
 * Builder's setters store into nullable fields. build() refuses to create the value until every
 * field has been set, and then passes the fields to the private constructor.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

/**
 * The RouteInfo2 implementation that RouteInfo2.builder() returns, written the way AutoValue
 * generates it: every property is required, and build() names the ones never set.
 */
final class AutoValue_RouteInfoImpl2 extends RouteInfo2 {
    private final Geometry2 geometry;
    private final List<GeoPoint> points;
    private final Integer count;
    private final String name;
    private final Bounds bounds;
    private final long startTime;
    private final long endTime;

    private AutoValue_RouteInfoImpl2(Geometry2 geometry, List<GeoPoint> points, Integer count, String name,
            Bounds bounds, long startTime, long endTime) {
        this.geometry = geometry;
        // The list is stored as passed in, so later changes made through the caller's reference
        // show up in getPoints.
        this.points = points;
        this.count = count;
        this.name = name;
        this.bounds = bounds;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override public Geometry2 getGeometry() { return geometry; }
    @Override public List<GeoPoint> getPoints() { return points; }
    @Override public Integer getCount() { return count; }
    @Override public String getName() { return name; }
    @Override public Bounds getBounds() { return bounds; }
    @Override public long getStartTime() { return startTime; }
    @Override public long getEndTime() { return endTime; }

    static final class Builder extends RouteInfo2.Builder {
        private Geometry2 geometry;
        private List<GeoPoint> points;
        private Integer count;
        private String name;
        private Bounds bounds;
        /**
         * The times are boxed here so that an unset time (null) can be told apart from a time that
         * was set to 0.
         */
        private Long startTime;
        private Long endTime;

        @Override public RouteInfo2.Builder setGeometry(Geometry2 geometry) { this.geometry = geometry; return this; }
        @Override public RouteInfo2.Builder setPoints(List<GeoPoint> points) { this.points = points; return this; }
        /**
         * Count and name can be set only from within this package, through these non-public
         * setters.
         */
        @Override RouteInfo2.Builder setCountValue(Integer count) { this.count = count; return this; }
        @Override RouteInfo2.Builder setNameValue(String name) { this.name = name; return this; }
        @Override public RouteInfo2.Builder setBounds(Bounds bounds) { this.bounds = bounds; return this; }
        @Override public RouteInfo2.Builder setStartTime(long startTime) { this.startTime = startTime; return this; }
        @Override public RouteInfo2.Builder setEndTime(long endTime) { this.endTime = endTime; return this; }

        @Override
        public RouteInfo2 build() {
            // Each unset property adds a leading space and its name. With only name and bounds
            // unset, the message is "Missing required properties: name bounds".
            String missing = "";
            if (geometry == null) missing += " geometry";
            if (points == null) missing += " points";
            if (count == null) missing += " count";
            if (name == null) missing += " name";
            if (bounds == null) missing += " bounds";
            if (startTime == null) missing += " startTime";
            if (endTime == null) missing += " endTime";
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Unboxing startTime and endTime cannot throw here, because both were checked for null
            // above.
            return new AutoValue_RouteInfoImpl2(geometry, points, count, name, bounds, startTime, endTime);
        }
    }
}
