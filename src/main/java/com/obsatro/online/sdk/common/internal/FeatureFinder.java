package com.obsatro.online.sdk.common.internal;

/**
 * Finds the map polygon of a given type (country 55, state 49, city 33 ...) that contains a point,
 * and lists the polygon types the tile renderer draws as symbols.
 */
public class FeatureFinder {

    /**
     * The polygon types drawn as map symbols; ZoomRules.forSymbol gives the zooms each shows at.
     */
    public static final int[] SYMBOL_IDS = {4, 5, 7, 8, 9, 10, 21, 23, 25, 26, 29, 30, 36, 40, 44, 45, 52, 58};

    private final MapDatabase map;

    public FeatureFinder(MapDatabase map) {
        this.map = map;
    }

    /**
     * The smallest polygon of the type that contains the point, or null when there is none or the
     * map is closed.
     */
    public MapPolygon find(int type, GeoPoint point) {
        if (this.map == null || !this.map.isOpen() || point == null) {
            return null;
        }
        return this.map.findPolygonAt(point, type);
    }
}
