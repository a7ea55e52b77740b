// Stand-in for the Mapbox Maps SDK's style.layers.LineLayer: a layer that draws the lines of a source.
package com.mapbox.mapboxsdk.style.layers;

public class LineLayer extends Layer {
    public LineLayer(String id, String sourceId) {
        super(id);
    }
}
