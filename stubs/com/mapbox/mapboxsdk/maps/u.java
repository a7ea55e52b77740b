// Stand-in for the Mapbox Maps SDK's Style (obfuscated name maps.u): the loaded style's URI, sources and layers
// (c adds a source, b adds a layer below another, i removes a layer, j removes a source; getSource and getLayers
// read them), the builder b (f sets the URI) and the load callback c. Styles are made as Style, so one object
// serves both names.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class u {
    private final String uri;
    private final Map<String, GeoJsonSource> sources = new LinkedHashMap<>();
    /** Bottom layer first. */
    private final List<Layer> layers = new ArrayList<>();

    u(String uri) {
        this.uri = uri;
    }

    public void c(GeoJsonSource source) {
        sources.put(source.getId(), source);
    }

    /** The layer goes right below the layer named {@code below}, or on top when the style has no such layer. */
    public void b(Layer layer, String below) {
        int index = layers.size();
        for (int n = 0; n < layers.size(); n++) {
            if (layers.get(n).getId().equals(below)) {
                index = n;
                break;
            }
        }
        layers.add(index, layer);
    }

    public boolean i(String layerId) {
        return layers.removeIf(layer -> layer.getId().equals(layerId));
    }

    public boolean j(String sourceId) {
        return sources.remove(sourceId) != null;
    }

    /** The source of that id, or null (the SDK's getSource). */
    public GeoJsonSource getSource(String id) {
        return sources.get(id);
    }

    /** The layers, bottom first (the SDK's getLayers). */
    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public static class b {
        private String uri;

        public b f(String uri) {
            this.uri = uri;
            return this;
        }

        u build() {
            return new Style(uri);
        }
    }

    public interface c {
        void a(u style);
    }
}
