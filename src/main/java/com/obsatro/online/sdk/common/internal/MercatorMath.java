package com.obsatro.online.sdk.common.internal;

/**
 * Spherical (Web) Mercator between degrees and world pixels at a zoom level, with 256-pixel tiles:
 * the world is 256 * 2^zoom pixels wide and high, x grows eastward from longitude -180 and y
 * southward from latitude 85.0511 (the Mercator limit).
 */
public final class MercatorMath {
    public static final int TILE_SIZE = 256;
    public static final double MAX_LATITUDE = 85.05112877980659;

    private MercatorMath() {
    }

    public static double worldSize(int zoom) {
        return TILE_SIZE * Math.pow(2.0, zoom);
    }

    public static double longitudeToPixelX(double longitude, int zoom) {
        return (longitude + 180.0) / 360.0 * worldSize(zoom);
    }

    /**
     * Latitudes beyond the Mercator limit are clamped to it.
     */
    public static double latitudeToPixelY(double latitude, int zoom) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * worldSize(zoom);
    }

    public static double pixelXToLongitude(double pixelX, int zoom) {
        return pixelX / worldSize(zoom) * 360.0 - 180.0;
    }

    public static double pixelYToLatitude(double pixelY, int zoom) {
        double y = 0.5 - pixelY / worldSize(zoom);
        return 90.0 - 360.0 * Math.atan(Math.exp(-y * 2.0 * Math.PI)) / Math.PI;
    }

    /**
     * The point's world pixel at the zoom.
     */
    public static Point2D geoToPixel(GeoPoint point, int zoom) {
        return new Point2D(longitudeToPixelX(point.longitude, zoom), latitudeToPixelY(point.latitude, zoom));
    }

    public static GeoPoint pixelToGeo(Point2D pixel, int zoom) {
        return new GeoPoint(pixelYToLatitude(pixel.yCoord, zoom), pixelXToLongitude(pixel.xCoord, zoom));
    }

    /**
     * Metres per pixel at the latitude and zoom, with the app's 111,111 m per degree (as in
     * GeometryUtils), so it agrees with GeoPoint distances: about 156 m at zoom 0 on the equator,
     * halving with each zoom step and shrinking with the cosine of the latitude.
     */
    public static double scaleAtLatitude(int zoom, double latitude) {
        return 111111.1111111111d * 360.0 * Math.cos(Math.toRadians(latitude)) / worldSize(zoom);
    }

    public static double scaleAt(int zoom, GeoPoint point) {
        return scaleAtLatitude(zoom, point.latitude);
    }
}
