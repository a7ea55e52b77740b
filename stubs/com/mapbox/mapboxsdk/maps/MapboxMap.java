// Stand-in for the Mapbox Maps SDK's maps.MapboxMap, under its plain name: maps.j (which has setStyle and addMarker
// taking the plain-named Style and MarkerOptions). The map view hands out a MapboxMap, so one object serves both names.
package com.mapbox.mapboxsdk.maps;

public class MapboxMap extends j {
    MapboxMap(MapView view) {
        super(view);
    }
}
