/*
 * Static geometry tests. matches checks a point against one shared Bounds built from default
 * constants. matchesGeometry uses the upper-cased name to pick one of several range checks, each
 * drawn from a different helper class.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class SpatialPredicates {

    /**
     * Built once when the class loads and shared by every matches call.
     */
    private static Bounds matcher = new Bounds(EnvelopeLimits.DEFAULT_ENVELOPE, GeoConstants.DEFAULT_COORDINATE);

    public static boolean matches(GeoPoint point) {
        return matcher.contains(point);
    }

    public static boolean matchesGeometry(String name, double latitude, double longitude, double what) {
        String upperName = name.toUpperCase();
        // The switch on hashCode followed by equals follows the form of a Java string switch: a
        // hash picks a branch, but the name must also pass that branch's equals test, or the
        // result is false.
        int hashCode = upperName.hashCode();
        if (hashCode != 2115) {
            if (hashCode == 2149) {
                if (upperName.equals("")) {
                    return GeoConstants.isHighZoom(latitude);
                }
                return false;
            }
            if (hashCode == 2177) {
                if (upperName.equals("")) {
                    return EnvelopeLimits.isWithin(latitude, longitude);
                }
                return false;
            }
            if (hashCode == 2222) {
                if (upperName.equals("")) {
                    return ZoomThresholds.isHighZoom(latitude);
                }
                return false;
            }
            if (hashCode == 2252) {
                if (upperName.equals("")) {
                    return Thresholds.exceedsSix(latitude);
                }
                return false;
            }
            if (hashCode == 2347) {
                if (upperName.equals("")) {
                    return ScaleLimits.isWithin(latitude);
                }
                return false;
            }
            // Hash 2494 falls through to the shared final check, as does hash 2115 through the
            // else branch below.
            if (hashCode != 2494 || !upperName.equals("")) {
                return false;
            }
        } else if (!upperName.equals("")) {
            return false;
        }
        // Only the 2115 and 2494 branches reach here, and they test longitude and what. The other
        // branches use latitude alone, except the EnvelopeLimits branch, which uses both
        // coordinates.
        return CoordinateRanges.isWithin(longitude, what);
    }
}
