// Stand-in for the Mapbox Maps SDK's annotations.MarkerOptions, under its plain name: annotations.f whose f position,
// g title and e icon return MarkerOptions.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerOptions extends f {
    @Override
    public MarkerOptions f(LatLng position) {
        super.f(position);
        return this;
    }

    public MarkerOptions g(String title) {
        super.i(title);
        return this;
    }

    @Override
    public MarkerOptions e(c icon) {
        super.e(icon);
        return this;
    }
}
