/*
 * Abstract NodeLike base exposing one shared fallback GeoPoint constant.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class DefaultLocation implements NodeLike {
    public static final GeoPoint DEFAULT_LOCATION = new GeoPoint(51.974056, 6.717276);

}
