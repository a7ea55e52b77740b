// Stand-in for the Mapbox Maps SDK's maps.Style, under its plain name: maps.u with Style.Builder and
// Style.OnStyleLoaded.
package com.mapbox.mapboxsdk.maps;

public class Style extends u {
    Style(String uri) {
        super(uri);
    }

    public static class Builder extends u.b {
        @Override
        public Builder f(String uri) {
            super.f(uri);
            return this;
        }
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
