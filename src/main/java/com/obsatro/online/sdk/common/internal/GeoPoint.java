/*
 * Holds one latitude/longitude pair. Latitude is clamped to [-90, 90] on construction, and
 * longitude is kept as given unless normalized() wraps it. Points come from constructors,
 * "lat,lon" strings, JSON, or integer units scaled by 111111.1111111111 relative to ORIGIN. Each
 * transform returns a new point, except that zero-distance offsets return this. Distances,
 * bearings and metre offsets delegate to GeometryUtils, with the longitude scale cached per
 * instance. Ordering is by longitude and then latitude, and equality uses isSamePoint.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Random;

public class GeoPoint extends ObjectSerializer implements ObjectFactory, Comparable {
    /**
     * ORIGIN is the base for the integer conversions below; ZERO is the point (0, 0).
     */
    public static final GeoPoint ZERO = new GeoPoint();
    public static final GeoPoint ORIGIN = DefaultLocation.DEFAULT_LOCATION;

    public final double longitude;

    /** Clamped at the north and south poles, +/-90 degrees. */
    public final double latitude;

    private static final Random random = new Random(6666);

    // 2 marks the scale as not yet computed
    private double lonScale = 2;

    public GeoPoint(double latitude, double longitude) {
        // Example: latitude 95 is stored as 90 and -100 as -90, while longitude 190 stays 190.
        this.latitude = Math.max(Math.min(latitude, +90), -90);
        this.longitude = longitude;
    }

    public GeoPoint(GeoPoint p) {
        this(p.latitude, p.longitude);
    }

    public GeoPoint() {
        this(0, 0);
    }

    /**
     * Any failure, including a null string or a wrong part count, yields the fallback p.
     */
    public static GeoPoint parseWithDefault(String str, GeoPoint p) {
        try {
            return parse(str);
        } catch (Exception ex) {
            return p;
        }
    }

    public static GeoPoint parse(String str) {
        return parseWithSeparator(str, ",", true);
    }

    private static GeoPoint parseWithSeparator(String str, String sep, boolean latFirst) {
        // Double.parseDouble tolerates spaces around each part, so "52.5, 13.4" parses. split
        // drops trailing empty parts, so "1,2," still counts as two parts, while "1,2,3" throws.
        String[] strings = str.trim().split(sep);
        if (strings.length != 2) {
            throw new IllegalArgumentException("coordinates should be separated by 1x '" + sep + "': " + str);
        }
        double lat;
        double lon;
        try {
            // parse is the only caller and passes latFirst true, so the first part is latitude.
            lat = Double.parseDouble(strings[latFirst ? 0 : 1]);
        } catch (Exception ex) {
            throw new IllegalArgumentException("coordinate number format error: " + strings[latFirst ? 0 : 1]);
        }
        try {
            lon = Double.parseDouble(strings[latFirst ? 1 : 0]);
        } catch (Exception ex) {
            throw new IllegalArgumentException("coordinate number format error: " + strings[latFirst ? 1 : 0]);
        }
        return new GeoPoint(lat, lon);
    }

    /**
     * Arguments are longitude then latitude, the reverse of the constructor order.
     */
    public static GeoPoint fromMicroDegrees(int lonMicrodegrees, int latMicrodegrees) {
        return new GeoPoint(latitudeFromInt(latMicrodegrees), longitudeFromInt(lonMicrodegrees));
    }

    public static boolean isValid(String s) {
        // s must be non-null, since the split runs outside the try; unlike parse, out-of-range
        // values go to the GeometryUtils checks instead of being clamped.
        String[] split = s.split(",");
        if (split.length != 2) {
            return false;
        }

        try {
            double latFloat = Double.parseDouble(split[0]);
            double lonFloat = Double.parseDouble(split[1]);
            boolean latok = GeometryUtils.isValidLatitude(latFloat);
            boolean lonok = GeometryUtils.isValidLongitude(lonFloat);
            if (!latok) {
                return false;
            }
            if (!lonok) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public GeoPoint withLongitude(double lon) {
        return new GeoPoint(latitude, lon);
    }

    public GeoPoint roundedCopy() {
        return new GeoPoint(GeometryUtils.roundTo6Decimals(latitude), GeometryUtils.roundTo6Decimals(longitude));
    }

    /**
     * Inverse of latitudeToInt: divides by the scale and adds ORIGIN's latitude, so precision is
     * limited to one unit, 1/111111.1111111111 degree.
     */
    public static double latitudeFromInt(int arcsec) {
        return arcsec / 111111.1111111111 + ORIGIN.latitude;
    }

    public static double longitudeFromInt(int arcsec) {
        return arcsec / 111111.1111111111 + ORIGIN.longitude;
    }

    public static int longitudeToInt(double lonDegrees) {
        return (int) Math.round((lonDegrees - ORIGIN.longitude) * 111111.1111111111);
    }

    public static int latitudeToInt(double latDegrees) {
        // Example: a latitude 0.00001 degrees above ORIGIN gives round(1.111...) = 1. The long
        // from Math.round is cast to int, so only offsets up to about 19,300 degrees fit.
        return (int) Math.round((latDegrees - ORIGIN.latitude) * 111111.1111111111);
    }

    private static double wrapLongitude(double longitude){
        // Example: 190 becomes -170 and 540 becomes 180; exactly -180 and 180 are left unchanged.
        while(longitude < -180.0)
            longitude += 360.0;
        while(longitude > 180.0)
            longitude -= 360.0;

        return longitude;
    }

    public static GeoPoint fromJsonOrDefault(JsonNode2 json, GeoPoint deflt) {
        double lat;
        double lon;
        // A missing or unreadable field is logged, and the whole default point is returned in
        // place of a result.
        try {
            lat = json.getDouble("latitude");
            lon = json.getDouble("longitude");
        } catch (Exception e) {
            Log2.error("not a geopoint json: " + json);
            return deflt;
        }
        return new GeoPoint(lat, lon);
    }

    public static GeoPoint fromJson(JsonNode2 json) {
        return fromJsonOrDefault(json, null).roundedCopy();
    }

    public boolean isNorthOf(GeoPoint o) {
        return this.latitude > o.latitude;
    }

    public boolean isSouthOf(GeoPoint o) {
        return this.latitude < o.latitude;
    }

    public boolean isEastOf(GeoPoint o) {
        return this.longitude > o.longitude;
    }

    public boolean isWestOf(GeoPoint o) {
        return this.longitude < o.longitude;
    }

    /**
     * Checks for exactly (0, 0), not for ORIGIN.
     */
    public boolean isOrigin() {
        return this.latitude == 0 && this.longitude == 0;
    }

    /** Returns a new GeoPoint that's the result of subtracting the inputs. */
    public GeoPoint minusOffset(double latDelta, double lonDelta) {
        return new GeoPoint(latitude - latDelta, longitude - lonDelta);
    }

    /** Returns a new GeoPoint that's the result of subtracting the inputs. */
    public GeoPoint minus(GeoPoint p) {
        // The difference goes through the constructor, so a latitude difference such as 60 - (-50)
        // = 110 is clamped to 90.
        return new GeoPoint(latitude - p.latitude, longitude - p.longitude);
    }

    public GeoPoint offsetByMeters(double bearing, double distanceMeters) {
        return offsetByBearing(GeometryUtils.normalizeDegrees(bearing), distanceMeters);
    }

    /**
     * The point distanceMeters away along a compass bearing, in degrees clockwise from north.
     */
    public GeoPoint offsetByCompassBearing(double bearingDegrees, double distanceMeters) {
        // The bearing passes through complementDegrees, then normalizeDegrees and a conversion to
        // radians, before offsetByAngle splits the distance into north and east metres.
        return offsetByMeters(GeometryUtils.complementDegrees(bearingDegrees), distanceMeters);
    }

    public GeoPoint offsetByBearing(double bearingDegrees, double distanceMeters) {
        // Zero distance returns this same instance rather than a copy.
        if (distanceMeters == 0)
            return this;
        bearingDegrees = Math.toRadians(bearingDegrees);
        return offsetByAngle(bearingDegrees, distanceMeters);
    }

    /**
     * @param angleRad
     *            is measured counter clockwise from positive x axis i.e. east = 0, north = PI/2
     */
    public GeoPoint offsetByAngle(double angleRad, double magnitudeMeters) {
        if (magnitudeMeters == 0)
            return this;
        // Northward metres are sin(angle) times the magnitude and eastward metres are cos(angle)
        // times it; at angle 0 the whole distance goes east, and at PI/2 it goes north.
        return translateMetersCopy(Math.sin(angleRad) * magnitudeMeters, Math.cos(angleRad) * magnitudeMeters);
    }

    public GeoPoint normalized() {
        return withLongitude(wrapLongitude(longitude));
    }

    public GeoPoint translate(double latDegrees, double lonDegrees) {
        return new GeoPoint(latitude + latDegrees, longitude + lonDegrees);
    }

    public boolean isSamePoint(GeoPoint b) {
        return GeometryUtils.isSameCoordinate(this.latitude, b.latitude)
                && GeometryUtils.isSameCoordinate(this.longitude, b.longitude);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GeoPoint)) {
            return false;
        }
        return isSamePoint((GeoPoint) other);
    }

    @Override
    public int hashCode() {
        // Truncates toward zero: latitude 10.7 with longitude 2 gives (int) 732.7 = 732.
        return (int) (latitude + longitude * 361);
    }

    @Override
    public DistanceBearing createSession(GeoPoint dest) {
        double distm = this.distanceTo(dest);
        // The bearing is measured from dest back to this point and then normalized.
        double bearing = GeometryUtils.normalizeDegrees(dest.angleDegreesTo(this));
        return new DistanceBearing(dest, 0, 0.0, this, bearing, 0.0, 0.0, distm);
    }

    /** Angle to the target, counter-clockwise from east, in degrees. */
    public double angleDegreesTo(GeoPoint target) {
        return Math.toDegrees(angleRadiansTo(target));
    }

    public double angleRadiansTo(GeoPoint target) {
        return GeometryUtils.bearing(latitude, longitude, target.latitude, target.longitude);
    }

    @Override
    public GeoPoint getConfig() {
        // Returns a copy; translateMetersCopy and projectWith rely on it to hand out new points.
        return new GeoPoint(this);
    }

    public GeoPoint midpoint(GeoPoint target) {
        return new GeoPoint((latitude + target.latitude) / 2, (longitude + target.longitude) / 2);
    }

    public GeoPoint interpolate(GeoPoint b, double ratio) {
        double lat = latitude + (b.latitude - latitude) * ratio;
        double lng = longitude + ratio * (b.longitude - longitude);
        return new GeoPoint(lat, lng);
    }

    public GeoPoint floored() {
        return new GeoPoint(GeometryUtils.floorCoordinate(latitude), GeometryUtils.floorCoordinate(longitude));
    }

    @Override
    public int compareTo(Object o) {
        // A non-GeoPoint argument throws ClassCastException at this cast.
        return compareToPoint((GeoPoint) o);
    }

    public int compareToPoint(GeoPoint p) {
        // Longitude decides first, and latitude only breaks exact longitude ties.
        if (this.longitude != p.longitude) {
            return GeometryUtils.sign(this.longitude - p.longitude);
        }
        else {
            return GeometryUtils.sign(this.latitude - p.latitude);
        }
    }

    public int longitudeAsInt() {
        return longitudeToInt(longitude);
    }

    public int latitudeAsInt() {
        return latitudeToInt(latitude);
    }

    /**
     * Returns the angle to lastDest in degrees, normalized; the same quantity as
     * angleDegreesTo apart from normalizeDegrees.
     */
    public double bearingTo(GeoPoint lastDest) {
        return GeometryUtils.normalizeDegrees(Math.toDegrees(
                GeometryUtils.bearing(this.latitude, this.longitude, lastDest.latitude, lastDest.longitude)));
    }

    public double getLonScale() {
        // The scale depends only on this point's latitude, so one lazy computation serves every
        // later translateMeters call.
        if (lonScale == 2) { // not yet computed
            lonScale = GeometryUtils.cosDegrees(latitude);
        }
        return lonScale;
    }

    public double distanceTo(GeoPoint destination) {
        // Identity short-circuits to exactly 0 without calling GeometryUtils.
        if (this == destination)
            return 0;
        return GeometryUtils.distanceMeters(latitude, longitude, destination.latitude, destination.longitude);
    }

    public int roundedDistanceTo(GeoPoint destination) {
        // Rounds half up: a distance of 12.5 m gives 13.
        return (int) Math.round(distanceTo(destination));
    }

    public boolean isWithinDistance(GeoPoint p, double distance) {
        return !isFartherThan(p, distance);
    }

    /**
     * True when p lies farther than distance metres away, as removeOutside and matchesVia read it;
     * isWithinDistance is its opposite.
     */
    public boolean isFartherThan(GeoPoint p, double distance) {
        // A null point counts as farther, so isWithinDistance(null, d) is false.
        if (p == null)
            return true;
        return GeometryUtils.isFartherThan(this, p, distance);
    }

    public double distanceSquaredTo(GeoPoint destination) {
        return GeometryUtils.squaredDistanceMeters(latitude, longitude, destination.latitude, destination.longitude);
    }

    public String toStringPrecise() {
        // Floors each coordinate with floorCoordinate instead of rounding it.
        return GeometryUtils.floorCoordinate(latitude) + "," + GeometryUtils.floorCoordinate(longitude);
    }

    public String serialize() {
        // Produces "lat,lon" rounded to six decimals, which is the format parse reads back.
        return toStringRounded();
    }

    public String toStringRounded() {
        return GeometryUtils.roundTo6Decimals(latitude) + "," + GeometryUtils.roundTo6Decimals(longitude);
    }

    public GeoPoint offsetRepeated(int time, double initialDeadReckonHeadingDegrees, double startSpeedMetersPerSecond, double headingWigglePerSecondDegrees) {
        if (time == 0)
            return this;
        // Moves speed times time metres along the compass heading; for example, heading 90, speed
        // 2 and time 5 give 10 m.
        return this.offsetByCompassBearing(initialDeadReckonHeadingDegrees, startSpeedMetersPerSecond * time);
    }

    public GeoPoint translateMeters(double metersNorth, double metersEast) {
        // Latitude degrees depend only on metres north. Longitude degrees also use this point's
        // cached scale, so the same eastward metres give a different degree change at different
        // latitudes.
        return translate(GeometryUtils.metersToLatDegrees(metersNorth),
                GeometryUtils.metersToLonDegrees(metersEast, getLonScale()));
    }

    public GeoPoint translateMetersCopy(double metersNorth, double metersEast) {
        return translateMeters(metersNorth, metersEast).getConfig();
    }

    public DistanceBearing projectWith(Filter projection) {
        // The projection receives a copy, whereas projectOntoRoute passes this point itself.
        return projection.createSession(getConfig());
    }

    public boolean isWithin(GeoPoint other, double radiusMeters) {
        return distanceTo(other) <= radiusMeters;
    }

    /**
     * Where this point falls on the route.
     */
    public DistanceBearing projectOntoRoute(Polyline4 route) {
        return route.createSession(this);
    }
}
