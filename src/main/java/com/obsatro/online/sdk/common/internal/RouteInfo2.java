package com.obsatro.online.sdk.common.internal;

import java.util.List;

/**
 * general coordinates information, count and name information for a route.
 *
 */
public abstract class RouteInfo2 {

    /**
     * Returns a builder for {@link RouteInfo2} instances.
     *
     * @return builder for {@link RouteInfo2} instances.
     */
    public static Builder builder() {
        // Returns the generated builder. AutoValue's build() throws for required properties that
        // were never set.
        return new com.obsatro.online.sdk.common.internal.AutoValue_RouteInfoImpl2.Builder();
    }

    /**
     * @return geometry of the route.
     */
    public abstract Geometry2 getGeometry();

    /**
     * @return points of the route.
     */
    public abstract List<GeoPoint> getPoints();

    /**
     * @return the count.
     */
    public abstract Integer getCount();

    /**
     * @return name of the route.
     */
    public abstract String getName();

    public abstract Bounds getBounds();

    public abstract long getStartTime();

    public abstract long getEndTime();

    /**
     * A builder to create {@link RouteInfo2} instances.
     */
    public static abstract class Builder {

        public abstract Builder setGeometry(Geometry2 geometry);

        public abstract Builder setPoints(java.util.List<GeoPoint> points);

        /**
         * Boxes num so the count property is stored as an Integer.
         */
        public Builder setCount(int num) {
            return setCountValue(num);
        }

        abstract Builder setCountValue(Integer count);

        /**
         * Public entry point for the package-private generated setter.
         */
        public Builder setName(String name) {
            return setNameValue(name);
        }

        abstract Builder setNameValue(String name);

        public abstract Builder setBounds(Bounds bounds);

        public abstract Builder setStartTime(long startTime);

        public abstract Builder setEndTime(long endTime);

        public abstract RouteInfo2 build();
    }
}
