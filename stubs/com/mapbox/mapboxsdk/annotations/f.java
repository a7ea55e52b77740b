// Stand-in for the Mapbox Maps SDK's MarkerOptions (obfuscated name annotations.f): f position, e icon, i title.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class f {
    LatLng position;
    c icon;
    String title;

    public f f(LatLng position) {
        this.position = position;
        return this;
    }

    public f e(c icon) {
        this.icon = icon;
        return this;
    }

    public f i(String title) {
        this.title = title;
        return this;
    }
}
