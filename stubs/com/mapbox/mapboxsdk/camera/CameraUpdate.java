// Stand-in for the Mapbox Maps SDK's camera.CameraUpdate: a camera change worked out against the map it is applied to.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.j;

public interface CameraUpdate {
    CameraPosition getCameraPosition(j map);
}
