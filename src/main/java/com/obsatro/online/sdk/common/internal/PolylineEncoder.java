/*
 * Encodes a sequence of GeoPoints as text. Each point is written as its latitude and longitude
 * offset from the previous point, the first from GeoPoint.ZERO. Each offset is scaled to five
 * decimals.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class PolylineEncoder {
    public static String encode(Iterable iterable) {
        StringBuilder sb = new StringBuilder();
        GeoPoint geoPoint = GeoPoint.ZERO;
        for (GeoPoint geoPoint2 : (Iterable<GeoPoint>) iterable) {
            appendCoordinate(geoPoint2.minus(geoPoint), sb);
            geoPoint = geoPoint2;
        }
        return sb.toString();
    }

    // Writes the value in 5-bit chunks, each offset by 63, with 0x20 marking a following chunk
    public static void appendValue(double d, StringBuilder sb) {
        // Doubling frees the low bit for the sign, and negatives are inverted: 0.00001 gives 2,
        // written as 'A', while -0.00001 gives -2, inverted to 1, written as '@'.
        int round = ((int) Math.round(d * 100000.0)) * 2;
        if (round < 0) {
            round ^= 0xFFFFFFFF;
        }
        int i2 = 0;
        // At most six chunks are written, covering 30 bits.
        while (i2 < 6) {
            int i3 = round & 31;
            round >>= 5;
            if (round != 0) {
                i3 += 32;
            }
            sb.append((char) (i3 + 63));
            if (round == 0) {
                return;
            }
            i2++;
        }
    }

    public static void appendCoordinate(GeoPoint geoPoint, StringBuilder sb) {
        appendValue(geoPoint.latitude, sb);
        appendValue(geoPoint.longitude, sb);
    }
}
