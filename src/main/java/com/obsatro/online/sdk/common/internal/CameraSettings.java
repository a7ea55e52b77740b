package com.obsatro.online.sdk.common.internal;

/**
 * How the map camera is placed in one mode (following the vessel or overviewing the route):
 * zoom level, tilt in degrees and bearing in degrees. The session keeps one per mode, so a mode
 * comes back as the user left it.
 */
public class CameraSettings {

    private double zoom;
    private double tilt;
    private double bearing;

    public CameraSettings() {
        this(15.0, 0.0, 0.0);
    }

    public CameraSettings(double zoom, double tilt, double bearing) {
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public synchronized double getZoom() {
        return this.zoom;
    }

    public synchronized double getTilt() {
        return this.tilt;
    }

    public synchronized double getBearing() {
        return this.bearing;
    }

    public synchronized void set(double zoom, double tilt, double bearing) {
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public synchronized void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public synchronized void setTilt(double tilt) {
        this.tilt = tilt;
    }

    public synchronized void setBearing(double bearing) {
        this.bearing = bearing;
    }
}
