/*
 * Decodes a text-encoded polyline into a Polyline4. Values are read in pairs: the first point is
 * absolute, and each later pair is added to the previous point with translate. Decoding stops at
 * the first value that cannot be completed, so a trailing unpaired value is dropped.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class PolylineDecoder {
    public static Polyline4 decode(final String s) {
        final WrappingCounter wrappingCounter = new WrappingCounter(0);
        final Polyline4 polyline4 = new Polyline4();
        GeoPoint geoPoint = GeoPoint.ZERO;
        boolean b = true;
        double doubleValue = 0.0;
        while (true) {
            final Double decodeValue = decodeValue(s, wrappingCounter);
            if (decodeValue == null) {
                break;
            }
            if (b) {
                doubleValue = decodeValue;
            }
            else {
                final double doubleValue2 = decodeValue;
                if (geoPoint.isOrigin()) {
                    geoPoint = new GeoPoint(doubleValue, doubleValue2);
                }
                else {
                    geoPoint = geoPoint.translate(doubleValue, doubleValue2);
                }
                polyline4.add(geoPoint);
            }
            b ^= true;
        }
        return polyline4;
    }

    /**
     * Each character minus 63 gives 5 data bits, least significant first; a value of 32 or more
     * means more characters follow. The low bit selects the sign, and the result is divided by
     * 100000. For example, "_p~iF" gives 7700000, which halves to 3850000, or 38.5. Running out of
     * text returns null.
     */
    private static Double decodeValue(final String s, final WrappingCounter wrappingCounter) {
        final int length = s.length();
        int n = 0;
        int n2 = 0;
        while ((int) wrappingCounter.getValue() < length) {
            final int n3 = s.charAt(wrappingCounter.takeNext()) - 63;
            final int n4 = n3 & 0x1F;
            n |= n4 << n2;
            if (n3 < 32) {
                return (double) (((n & 0x1) != 0x0 ? ~(n >> 1) : (n >> 1)) / 100000.0);
            }
            n2 += 5;
        }
        return null;
    }
}
