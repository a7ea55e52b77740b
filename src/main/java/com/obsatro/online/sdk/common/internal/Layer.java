package com.obsatro.online.sdk.common.internal;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One named layer of a Mapbox vector tile (format version 2). Coordinates are canvas pixels, so
 * the extent is the 256-pixel tile size. getEncoded gives the layer as an entry of the tile's
 * layers field, so the entries of several layers written one after another make a whole tile.
 */
public class Layer {
    private static final int TILE_LAYERS_FIELD = 3;
    private static final int NAME_FIELD = 1;
    private static final int FEATURES_FIELD = 2;
    private static final int EXTENT_FIELD = 5;
    private static final int VERSION_FIELD = 15;
    private static final int VERSION = 2;
    private static final int EXTENT = 256;

    private final String name;
    private final List<Feature> features = new ArrayList<Feature>();
    private byte[] sealed;

    public Layer(String name) {
        this.name = name;
    }

    /**
     * Throws IllegalStateException once the layer is sealed.
     */
    public void addFeature(Feature feature) {
        if (this.sealed != null) {
            throw new IllegalStateException("layer " + this.name + " is sealed");
        }
        this.features.add(feature);
    }

    /**
     * True once the layer holds a feature, so that it is worth writing.
     */
    public boolean isFull() {
        return !this.features.isEmpty();
    }

    /**
     * Encodes the layer as it is now and takes no more features.
     */
    public void seal() {
        if (this.sealed == null) {
            this.sealed = encode();
        }
    }

    public byte[] getEncoded() {
        return this.sealed != null ? this.sealed : encode();
    }

    private byte[] encode() {
        ProtoBytes layer = new ProtoBytes();
        layer.writeVarintField(VERSION_FIELD, VERSION);
        layer.writeBytesField(NAME_FIELD, this.name.getBytes(StandardCharsets.UTF_8));
        for (Feature feature : this.features) {
            layer.writeBytesField(FEATURES_FIELD, feature.getEncoded());
        }
        layer.writeVarintField(EXTENT_FIELD, EXTENT);
        return new ProtoBytes().writeBytesField(TILE_LAYERS_FIELD, layer.toByteArray()).toByteArray();
    }
}
