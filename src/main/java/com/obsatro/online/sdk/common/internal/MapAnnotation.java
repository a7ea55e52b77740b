/*
 * Base for map annotations that hold a MapView, a projection and a long sort key, and that order
 * and compare themselves by that key alone. Ordering is descending, so a larger key sorts first.
 * Equality and hash use only the key, so any two annotations with the same key are equal, even
 * across subclasses. The key starts at -1 until set.
 */
package com.obsatro.online.sdk.common.internal;

import com.mapbox.mapboxsdk.maps.MapView;

/**
 * This is a map annotation, ordered by its sort key.
 */
public abstract class MapAnnotation implements Comparable
{
    protected MapView mapView;

    protected com.mapbox.mapboxsdk.maps.j projection;

    private long sortKey = -1;

    // Construction

    protected MapAnnotation()
    {
    }

    /**
     * Reversed comparison: a larger key returns -1 so it comes first.
     */
    public int compareKeys(MapAnnotation other)
    {
        if (this.sortKey < other.getSortKey()) {
            return 1;
        }
        else if (this.sortKey > other.getSortKey()) {
            return -1;
        }
        else {
            return 0;
        }
    }

    public long getSortKey()
    {
        return sortKey;
    }

    protected com.mapbox.mapboxsdk.maps.j getProjection()
    {
        return projection;
    }

    /**
     * The cast is unchecked, so comparing with a non-MapAnnotation throws ClassCastException.
     */
    public int compareTo(Object other)
    {
        return this.compareKeys((MapAnnotation)other);
    }

    public void setSortKey(long sortKey)
    {
        this.sortKey = sortKey;
    }

    public void setMapView(MapView mapView)
    {
        this.mapView = mapView;
    }

    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (other == null || !(other instanceof MapAnnotation)) {
            return false;
        }
        MapAnnotation that = (MapAnnotation)other;
        return sortKey == that.getSortKey();
    }

    public void setProjection(com.mapbox.mapboxsdk.maps.j projection)
    {
        this.projection = projection;
    }

    public int hashCode()
    {
        // Folds the high and low halves of the long key, consistent with equals on the key.
        return (int)(getSortKey() ^ (getSortKey() >>> 32));
    }
}
