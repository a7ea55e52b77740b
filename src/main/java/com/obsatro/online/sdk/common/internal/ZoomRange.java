/*
 * Holds a zoom interval that is checked once at construction and never changes. It answers
 * membership and offset queries for a bare zoom level or for a PixelProjection's zoom field.
 */
package com.obsatro.online.sdk.common.internal;

public class ZoomRange {
	
	public final int minZoom;
    public final int maxZoom;

    public ZoomRange(int minZoom, int maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        if (minZoom < 5) {
            throw new IllegalArgumentException("minZoom cannot be smaller than 6");
        }
        // Bounds above 21 and reversed ranges are rejected; the one-argument constructor fixes
        // maxZoom at 21, and the default constructor uses 6 to 21.
        if (maxZoom > 21) {
            throw new IllegalArgumentException("maxZoom cannot be bigger than 21");
        }
        if (maxZoom < minZoom) {
            throw new IllegalArgumentException("maxZoom cannot be smaller than " + minZoom);
        }
    }

    public ZoomRange(int minZoom) {
        this(minZoom, 21);
    }

    public ZoomRange() {
        this(6,21);
    }

    public boolean isOutsideRange(PixelProjection projection) {
    	return !isInRange(projection.zoom);
    }

    public boolean isInRange(int zoom) {
        return NumberUtils.isLongInRange(zoom, minZoom, maxZoom);
    }

    public boolean containsZoom(final PixelProjection projection) {
        return isInRange(projection.zoom);
    }
    
    public int toIndex(int zoom) {
         // Offset from minZoom, for example zoom 8 in a range starting at 6 gives 2; a zoom
         // outside the range gives a negative or oversize offset without error.
         return zoom - minZoom;
    }

    public int toIndex(final PixelProjection projection) {
    	return toIndex(projection.zoom);
    }
}
