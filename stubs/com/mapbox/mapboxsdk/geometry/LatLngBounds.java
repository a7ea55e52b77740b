// Stand-in for the Mapbox Maps SDK's geometry.LatLngBounds: a latitude/longitude box (h() north, i() south,
// j() east, k() west) and its builder b (b(point) includes a point, a() builds).
package com.mapbox.mapboxsdk.geometry;

public class LatLngBounds {
    private final double north;
    private final double east;
    private final double south;
    private final double west;

    public LatLngBounds(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    public double h() {
        return north;
    }

    public double i() {
        return south;
    }

    public double j() {
        return east;
    }

    public double k() {
        return west;
    }

    public static class b {
        private double north = -90;
        private double east = -180;
        private double south = 90;
        private double west = 180;

        public b b(LatLng point) {
            north = Math.max(north, point.c());
            south = Math.min(south, point.c());
            east = Math.max(east, point.d());
            west = Math.min(west, point.d());
            return this;
        }

        public LatLngBounds a() {
            return new LatLngBounds(north, east, south, west);
        }
    }
}
