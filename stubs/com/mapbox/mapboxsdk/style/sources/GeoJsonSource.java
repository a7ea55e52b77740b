// Stand-in for the Mapbox Maps SDK's style.sources.GeoJsonSource: a style source holding GeoJSON features.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.FeatureCollection;

public class GeoJsonSource {
    private final String id;
    private final FeatureCollection features;

    public GeoJsonSource(String id, FeatureCollection features) {
        this.id = id;
        this.features = features;
    }

    public String getId() {
        return id;
    }

    /** The features it holds, as it was given them. */
    public FeatureCollection getFeatures() {
        return features;
    }
}
