// Stand-in for the Mapbox Maps SDK's maps.MapboxMap, under its plain name: maps.j with setStyle and addMarker taking
// the plain-named Style and MarkerOptions. The map view hands out a MapboxMap, so one object serves both names.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;

public class MapboxMap extends j {
    MapboxMap(MapView view) {
        super(view);
    }

    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        e0(builder, style -> callback.onStyleLoaded((Style) style));
    }

    public Marker addMarker(MarkerOptions options) {
        return a(options);
    }
}
