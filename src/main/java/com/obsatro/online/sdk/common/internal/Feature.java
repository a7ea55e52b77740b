package com.obsatro.online.sdk.common.internal;

/**
 * One feature of a Mapbox vector tile layer: an id and a geometry of a given type (1 point, 2
 * line, 3 polygon) written as packed command integers (see GeometryEncoder).
 */
public class Feature {
    private static final int ID_FIELD = 1;
    private static final int TYPE_FIELD = 3;

    private final int id;
    private final int geometryField;
    private int type;
    private byte[] geometry = new byte[0];

    /**
     * geometryField is the protocol-buffer field number the geometry goes in; the vector tile
     * format uses 4.
     */
    public Feature(int id, int geometryField) {
        this.id = id;
        this.geometryField = geometryField;
    }

    /**
     * Sets the geometry of the given type; a feature has one geometry, so a second call replaces
     * the first.
     */
    public void addField(int type, byte[] geometry) {
        this.type = type;
        this.geometry = geometry;
    }

    /**
     * The Feature message without its tag and length.
     */
    public byte[] getEncoded() {
        ProtoBytes bytes = new ProtoBytes();
        bytes.writeVarintField(ID_FIELD, this.id);
        bytes.writeVarintField(TYPE_FIELD, this.type);
        bytes.writeBytesField(this.geometryField, this.geometry);
        return bytes.toByteArray();
    }
}
