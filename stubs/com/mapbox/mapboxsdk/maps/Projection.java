// Stand-in for the Mapbox Maps SDK's maps.Projection: works out from the camera and the view size what the map shows,
// in Web Mercator with 512-dp tiles as the real renderer (h() visible region, g(latitude) metres per pixel).
// Tilt is not taken into account: the view is treated as looking straight down.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

public class Projection {
    static final double TILE_SIZE = 512;
    private static final double EARTH_RADIUS = 6378137;
    private static final double MAX_LATITUDE = 85.051128779806;

    private final j map;

    Projection(j map) {
        this.map = map;
    }

    public VisibleRegion h() {
        int width = map.view.getWidth();
        int height = map.view.getHeight();
        return new VisibleRegion(new LatLngBounds.b()
                .b(fromScreenLocation(0, 0))
                .b(fromScreenLocation(width, 0))
                .b(fromScreenLocation(0, height))
                .b(fromScreenLocation(width, height))
                .a());
    }

    /** Metres per screen pixel at the given latitude and the camera's zoom. */
    public double g(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS
                / (TILE_SIZE * Math.pow(2, map.p().zoom)) / density();
    }

    LatLng fromScreenLocation(double x, double y) {
        CameraPosition camera = map.p();
        double scale = Math.pow(2, camera.zoom);
        double angle = Math.toRadians(camera.bearing);
        double dx = (x - map.view.getWidth() / 2.0) / density() / scale;
        double dy = (y - map.view.getHeight() / 2.0) / density() / scale;
        double worldX = worldX(camera.target.d()) + dx * Math.cos(angle) - dy * Math.sin(angle);
        double worldY = worldY(camera.target.c()) + dx * Math.sin(angle) + dy * Math.cos(angle);
        return new LatLng(latitude(worldY), longitude(worldX));
    }

    PointF toScreenLocation(LatLng point) {
        CameraPosition camera = map.p();
        double scale = Math.pow(2, camera.zoom) * density();
        double angle = Math.toRadians(camera.bearing);
        double ox = (worldX(point.d()) - worldX(camera.target.d())) * scale;
        double oy = (worldY(point.c()) - worldY(camera.target.c())) * scale;
        return new PointF((float) (map.view.getWidth() / 2.0 + ox * Math.cos(angle) + oy * Math.sin(angle)),
                (float) (map.view.getHeight() / 2.0 - ox * Math.sin(angle) + oy * Math.cos(angle)));
    }

    float density() {
        return map.view.getResources().getDisplayMetrics().density;
    }

    /** Position in dp on the world at zoom 0. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360 * TILE_SIZE;
    }

    static double worldY(double latitude) {
        double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / Math.PI) / 2 * TILE_SIZE;
    }

    static double longitude(double worldX) {
        return worldX / TILE_SIZE * 360 - 180;
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / TILE_SIZE))));
    }
}
