/*
 * Abstract strategy that turns a zoom level and tile x and y into one string key.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class TileKeyBuilder {

    public abstract String formatKey(int zoom, int tileX, int tileY);

}
