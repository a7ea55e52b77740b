package com.obsatro.online.sdk.common.internal;

/**
 * Map feature layers that the styles refer to by name. The id is the feature type code of the map
 * database, as used by the palettes' lookups (22 is a water area).
 */
public enum LayerType {
    WATER(22);

    private final int id;

    LayerType(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
