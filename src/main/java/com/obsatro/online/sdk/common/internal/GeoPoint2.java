/*
 * Holds an x,y pair as a KeyValuePair's key and value, storing NaN coordinates as 0; the getters
 * cast each back to Double and unbox it.
 */
package com.obsatro.online.sdk.common.internal;

public class GeoPoint2 extends KeyValuePair {

    public GeoPoint2(double x, double y) {
        // map NaN to zeroes
        super(nanToZero(x), nanToZero(y));
    }

    private static double nanToZero(double value) {
        return Double.isNaN(value) ? 0 : value;
    }

    public double getX() {
        return (Double)key;
    }

    public double getY() {
        return (Double)value;
    }

}
