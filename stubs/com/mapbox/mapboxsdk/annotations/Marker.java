// Stand-in for the Mapbox Maps SDK's annotations.Marker: a point on the map with its icon and title (i() position).
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {
    private final LatLng position;
    private final c icon;
    private final String title;

    public Marker(f options) {
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
    }

    public LatLng i() {
        return position;
    }

    public c getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
