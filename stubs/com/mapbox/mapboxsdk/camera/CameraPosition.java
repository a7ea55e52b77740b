// Stand-in for the Mapbox Maps SDK's camera.CameraPosition: target, zoom, bearing and tilt of the map camera, and its
// builder b (d target, a bearing, f zoom, e tilt, b() builds). A value the builder was not given stays unset
// (null or -1), and the map then keeps its current one.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition {
    public final LatLng target;
    public final double zoom;
    public final double bearing;
    public final double tilt;

    public CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static class b {
        private LatLng target;
        private double zoom = -1;
        private double bearing = -1;
        private double tilt = -1;

        public b d(LatLng target) {
            this.target = target;
            return this;
        }

        public b a(double bearing) {
            this.bearing = bearing;
            return this;
        }

        public b f(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public b e(double tilt) {
            this.tilt = tilt;
            return this;
        }

        public CameraPosition b() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
