// Stand-in for Mapbox telemetry's LocationEvent: a location record (type, position, source, accuracy, altitude).
package com.mapbox.android.telemetry;

public class LocationEvent {
    private final String type;
    private final double latitude;
    private final double longitude;
    private final String source;
    private float accuracy;
    private double altitude;

    public LocationEvent(String type, double latitude, double longitude, String source) {
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.source = source;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
