/*
 * Geometry helpers on latitude/longitude points and segments: crossing and ring-containment tests,
 * angle wrapping, meter/degree conversion at a fixed 111111.11 m per degree, the closest point on
 * a segment, and nearest-segment and intersection searches along a path. Short distances use a
 * flat approximation that scales longitude differences by the cosine of latitude. Once that result
 * reaches 30 km, distanceMetersWithCos switches to haversine. The path searches walk segments in
 * order and add up their lengths, so a match also carries its distance from the start of the whole
 * path.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;

public abstract class GeometryUtils {

    /**
     * Treats x as longitude and y as latitude. The first four checks reject the pair when both
     * ends of one segment lie past both ends of the other on one axis, which means their bounding
     * boxes cannot overlap there.
     */
    public static boolean segmentsCrossCoords(double ox, double oy, double dx, double dy, double px1, double py1, double px2, double py2) {
        if (ox > px1 && ox > px2 && dx > px1 && dx > px2) {
            return false;
        }
        if (ox < px1 && ox < px2 && dx < px1 && dx < px2) {
            return false;
        }
        if (oy > py1 && oy > py2 && dy > py1 && dy > py2) {
            return false;
        }
        if (oy < py1 && oy < py2 && dy < py1 && dy < py2) {
            return false;
        }
        // Reached only when the boxes overlap. Here both segments are vertical, so they share
        // their x and overlap, and that counts as a crossing.
        if (dx == ox && px1 == px2) {
            return true;
        }
        double offset = ox - px1;
        double otherSlope = (py2 - py1) / (px2 - px1);
        // Both ends of the first segment lie on the same side of the second segment's line.
        if ((oy > py1 + offset * otherSlope) == (dy > py1 + (dx - px1) * otherSlope)) {
            return false;
        }
        double ownSlope = (dy - oy) / (dx - ox);
        // Mirrors the previous test with the roles swapped: the ends of the second segment must
        // lie on opposite sides of the first segment's line. The two tests together mean the
        // segments cross.
        return (py1 > oy - offset * ownSlope) != (py2 > (px2 - ox) * ownSlope + oy);
    }

    public static boolean segmentsCross(LineSegment segment1, LineSegment segment2) {
        return segmentsCrossCoords(segment1.start.longitude, segment1.start.latitude, segment1.end.longitude, segment1.end.latitude, segment2.start.longitude, segment2.start.latitude, segment2.end.longitude, segment2.end.latitude);
    }

    public static boolean anySegmentCrosses(Iterable<LineSegment> segments, LineSegment target) {
        for (LineSegment segment : segments) {
            if (segmentsCross(segment, target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if any segment of second crosses any segment of first. If either collection is
     * empty, the result is false.
     */
    public static boolean anyPairCrosses(Iterable<LineSegment> first, Iterable<LineSegment> second) {
        Iterator<LineSegment> it = second.iterator();
        while (it.hasNext()) {
            if (anySegmentCrosses(first, it.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the ring, a closed chain of segments, holds the line: both ends inside and no edge
     * crossing it.
     */
    public static boolean containsSegment(Iterable<LineSegment> ring, LineSegment line) {
        return isInsideRing(ring, line.start) && isInsideRing(ring, line.end) && !anySegmentCrosses(ring, line);
    }

    /**
     * Whether the ring holds the other geometry: no edges cross and its first point is inside.
     */
    public static boolean containsGeometry(Iterable<LineSegment> ring, Iterable<LineSegment> other) {
        Iterator<LineSegment> it = other.iterator();
        // An empty other is never contained. Testing only one point stands for the whole geometry
        // because crossings have already been ruled out.
        return it.hasNext() && !anyPairCrosses(ring, other) && isInsideRing(ring, it.next().start);
    }

    /**
     * Even-odd test: a ray from the point toward the east crosses the ring's edges an odd number of
     * times when the point is inside.
     */
    private static boolean isInsideRing(Iterable<LineSegment> ring, GeoPoint p) {
        boolean inside = false;
        for (LineSegment s : ring) {
            // Only edges whose ends straddle the point's latitude count. Because one side of that
            // test is strict, a vertex shared by two edges is counted once, and horizontal edges
            // are skipped before their zero latitude span is used as a divisor.
            if ((s.start.latitude > p.latitude) != (s.end.latitude > p.latitude)
                    && p.longitude < (s.end.longitude - s.start.longitude) * (p.latitude - s.start.latitude)
                            / (s.end.latitude - s.start.latitude) + s.start.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static boolean isValidLatitude(double latitude) {
        // The poles are excluded (90 fails), while longitude 180 is accepted.
        return Math.abs(latitude) < 90.0d;
    }

    public static boolean isValidLongitude(double longitude) {
        return Math.abs(longitude) <= 180.0d;
    }

    /**
     * The input is shifted by half a sector so that sector 0 is centred on 0. With count 8 the
     * sector is 45: 350 becomes 372.5, wraps to 12.5 and gives index 0, while 30 becomes 52.5 and
     * gives index 1. normalizeDegrees wraps by one turn at most.
     */
    public static int sectorIndex(int radius, int count) {
        double sector = 360.0d / count;
        return (int) (normalizeDegrees(radius + (sector / 2.0d)) / sector);
    }

    public static double cosDegrees(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    /**
     * Folds an angle into [-π/2, π/2) by adding or removing half or whole turns. For example, 2.0
     * gives 2.0 - π ≈ -1.14, and 5.0 gives 5.0 - 2π ≈ -1.28.
     */
    public static double wrapRadians(double radians) {
        if (radians >= 4.71238898038469d) {
            return radians - 6.283185307179586d;
        }
        if (radians >= 1.5707963267948966d) {
            return radians - 3.141592653589793d;
        }
        return radians <= -1.5707963267948966d ? radians + 3.141592653589793d : radians;
    }

    public static int toCompassIndex(double bearing) {
        // Rounds to the nearest multiple of 22.5 degrees, so 30 gives 1 and 350 gives 16. The
        // result is not wrapped.
        return (int) Math.round(bearing / 22.5d);
    }

    public static double metersToLatDegrees(double meters) {
        return meters / 111111.1111111111d;
    }

    public static double metersToLonDegrees(double meters, double cosLat) {
        // A degree of longitude shrinks by cosLat. At cosLat 0.5, 1000 m is 0.009 degrees of
        // latitude but 0.018 degrees of longitude.
        return (meters / 111111.1111111111d) / cosLat;
    }

    /**
     * Here x is latitude and y is longitude, as projectOntoSegmentWith passes them. Longitude is
     * scaled by cosLat so both axes are comparable. The projection parameter t is clamped to [0,1]
     * so the result stays on the segment, and the longitude is divided back afterwards. A
     * zero-length segment returns its start. Example: a=(0,0), b=(0,2), cosLat 0.5, p=(0,1) gives
     * t=0.5 and the point (0,1).
     */
    public static GeoPoint closestPointScaled(double px, double py, double ax, double ay, double bx, double by, double cosLat) {
        double segLonScaled = (by - ay) * cosLat;
        double segLat = bx - ax;
        double segLenSq = (segLonScaled * segLonScaled) + (segLat * segLat);
        double t = segLenSq == 0.0d ? 0.0d : NumberUtils.clampDouble(((py - ay) * cosLat * segLonScaled + (px - ax) * segLat) / segLenSq, 0.0d, 1.0d);
        return new GeoPoint(ax + (segLat * t), ay + ((segLonScaled * t) / cosLat));
    }

    public static GeoPoint projectOntoSegment(GeoPoint point, LineSegment segment) {
        // The cosine is taken at the latitude of the segment's midpoint.
        return projectOntoSegmentWith(point, segment, cosDegrees(segment.getMidpoint().latitude));
    }

    public static GeoPoint projectOntoSegmentWith(GeoPoint point, LineSegment segment, double cosLat) {
        return closestPointScaled(point.latitude, point.longitude, segment.start.latitude, segment.start.longitude, segment.end.latitude, segment.end.longitude, cosLat);
    }

    public static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    public static double normalizeDegrees(double degrees) {
        // Adds or removes 360 at most once, so the input is assumed to be within one turn of [0,
        // 360).
        return degrees >= 360.0d ? degrees - 360.0d : degrees < 0.0d ? degrees + 360.0d : degrees;
    }

    public static double normalizeRadians(double radians) {
        return radians >= 6.283185307179586d ? radians - 6.283185307179586d : radians < 0.0d ? radians + 6.283185307179586d : radians;
    }

    /**
     * Treats the lone segment as index 0 of a path, so the distance from the segment start is both
     * the path distance and the in-segment distance.
     */
    public static DistanceBearing projectToSegment(GeoPoint point, LineSegment segment) {
        GeoPoint projection = projectOntoSegment(point, segment);
        double distance = point.distanceTo(projection);
        double distanceFromStart = segment.start.distanceTo(projection);
        return new DistanceBearing(point, 0, segment.getLength(), projection, segment.getAngle(), distanceFromStart, distanceFromStart, distance);
    }

    /**
     * Finds the nearest segment, or only the hinted one when hintIndex is set. Example: with
     * lengths 100, 200 and 50, a best point 30 m into the second segment gives index 1 and a path
     * distance of 130. If nothing matches, the result holds a null point, index 0 and a distance
     * of Double.MAX_VALUE.
     */
    public static DistanceBearing findNearest(Iterable<LineSegment> segments, Integer hintIndex, GeoPoint point, Bounds bounds) {
        double lowestDistance = Double.MAX_VALUE;
        int index = 0;
        double sumPathLength = 0.0d;
        int nearestIndex = 0;
        DistanceBearing nearestPoint = null;
        double sessionDistanceFromStart = 0.0d;
        double segmentLength = 0.0d;
        double distance = 0.0d;
        double angleRadians = 0.0d;
        for (LineSegment segment : segments) {
            // Segments outside bounds still advance the index but add nothing to sumPathLength.
            if (bounds == null || bounds.contains(segment)) {
                boolean matched = true;
                DistanceBearing db;
                double candidateDistance;
                if (hintIndex != null) {
                    // With a hint only the segment at that index is considered.
                    if (hintIndex.intValue() != index) {
                        matched = false;
                    }
                    if (matched) {
                        db = segment.createSession(point);
                        // With a hint, the session's own distance is used as given. Without one,
                        // the distance is measured from the point to the session point.
                        candidateDistance = db.distanceMeters;
                    } else {
                        db = null;
                        candidateDistance = 0.0d;
                    }
                } else {
                    db = segment.createSession(point);
                    candidateDistance = point.distanceTo(db);
                    // The comparison is strict, so on equal distances the earlier segment stays
                    // the best match.
                    if (!(candidateDistance < lowestDistance)) {
                        matched = false;
                    }
                }
                if (matched) {
                    segmentLength = segment.getLength();
                    sessionDistanceFromStart = segment.start.distanceTo(db);
                    // Freezes the path length up to the current best match. Later segments still
                    // add to sumPathLength but not to distance.
                    distance = sumPathLength + sessionDistanceFromStart;
                    angleRadians = segment.getAngle();
                    nearestPoint = db;
                    lowestDistance = candidateDistance;
                    sumPathLength += segmentLength;
                    nearestIndex = index;
                    if (hintIndex != null) {
                        // Once the hinted segment is found, later segments are not needed.
                        break;
                    }
                } else {
                    sumPathLength += segment.getLength();
                }
            }
            index++;
        }
        return new DistanceBearing(point, nearestIndex, segmentLength, nearestPoint, angleRadians, distance, sessionDistanceFromStart, lowestDistance);
    }

    public static int sign(double distance) {
        if (distance < 0.0d) {
            return -1;
        }
        return distance > 0.0d ? 1 : 0;
    }

    public static double absDeltaDegrees(double a, double b) {
        return Math.abs(deltaDegrees(a, b));
    }

    public static boolean isSameCoordinate(double a, double b) {
        // Compares at micro-degree units with a tolerance of one unit. For example, 1.0000001 and
        // 1.0000012 round to 1000000 and 1000001, so they count as the same.
        return Math.abs(Math.round(a * 1000000.0d) - Math.round(b * 1000000.0d)) < 2L;
    }

    public static double deltaLongitude(double lon0, double lon1) {
        double r = lon1 - lon0;
        // Takes the shorter way round: from 170 to -170 the raw difference is -340, which becomes
        // 20.
        return r > 180.0d ? r - 360.0d : r < -180.0d ? r + 360.0d : r;
    }

    public static double deltaDegrees(double deg0, double deg1) {
        double r = deg1 - deg0;
        return r > 180.0d ? r - 360.0d : r < -180.0d ? r + 360.0d : r;
    }

    public static double bearing(double lat1, double lon1, double lat2, double lon2) {
        // Returns the angle counter-clockwise from east in [0, 2π), with the east offset scaled by
        // the cosine of the mean latitude. Due north gives π/2.
        double dx = cosDegrees((lat1 + lat2) / 2.0d) * (lon2 - lon1);
        double dy = lat2 - lat1;
        return normalizeRadians(Math.atan2(dy, dx));
    }

    public static double midpointLongitude(double lon0, double lon1) {
        // Works across the wrap: 170 and -170 differ by 20, so the midpoint is 170 + 10 = 180.
        return normalizeDegrees(lon0 + (deltaDegrees(lon0, lon1) / 2.0d));
    }

    public static double roundTo5Decimals(double value) {
        return Math.round(value * 100000.0d) / 100000.0d;
    }

    public static double roundTo6Decimals(double value) {
        return Math.round(value * 1000000.0d) / 1000000.0d;
    }

    /**
     * Floors to six decimals (the coordinate precision), e.g. 1.2345679 gives 1.234567.
     */
    public static double floorCoordinate(double value) {
        return Math.floor(value * 1000000.0d) / 1000000.0d;
    }

    public static double complementDegrees(double degrees) {
        // Mirrors an angle about 90 degrees, so 30 gives 60 and 120 gives 330.
        return normalizeDegrees(90.0d - degrees);
    }

    public static double degreesToMeters(double degrees) {
        return degrees * 111111.1111111111d;
    }

    public static double latDistanceMeters(double lat0, double lat1) {
        return Math.abs(lat0 - lat1) * 111111.1111111111d;
    }

    public static double lonDistanceMeters(double lon0, double lon1, double cosLat) {
        return cosLat * 111111.1111111111d * Math.abs(lon0 - lon1);
    }

    public static double squareOfDifference(double a0, double a1) {
        double dlat = a0 - a1;
        return dlat * dlat;
    }

    public static double scaledDiffSquared(double a0, double a1, double cosLat) {
        double dlon = cosLat * (a0 - a1);
        return dlon * dlon;
    }

    public static boolean isFartherThan(GeoPoint g0, GeoPoint g1, double maxMeters) {
        if (g0 == g1) {
            return maxMeters == 0.0d;
        }
        double dlat = latDistanceMeters(g0.latitude, g1.latitude);
        // Either axis alone beyond maxMeters settles the answer before the squared comparison is
        // needed. The longitude scale is taken from g0.
        if (dlat > maxMeters) {
            return true;
        }
        double dlon = lonDistanceMeters(g0.longitude, g1.longitude, g0.getLonScale());
        return dlon > maxMeters || (dlat * dlat) + (dlon * dlon) > maxMeters * maxMeters;
    }

    public static double distanceMeters(double lat0, double lon0, double lat1, double lon1) {
        // On the same meridian no cosine is needed, and the latitude difference alone is the
        // distance.
        if (lon0 == lon1) {
            return latDistanceMeters(lat0, lat1);
        }
        return distanceMetersWithCos(lat0, lon0, lat1, lon1, cosDegrees((lat0 + lat1) / 2.0d));
    }

    public static double distanceMetersWithCos(double lat0, double lon0, double lat1, double lon1, double cosLat) {
        double m = Math.sqrt(squaredDistanceWithCos(lat0, lon0, lat1, lon1, cosLat)) * 111111.1111111111d;
        // The flat estimate is in degrees and is converted with the fixed factor. At 30 km or more
        // it is replaced by the haversine result.
        return m < 30000.0d ? m : haversineMeters(lat0, lon0, lat1, lon1);
    }

    public static double haversineMeters(double lat0, double lon0, double lat1, double lon1) {
        double dlat = Math.sin(Math.toRadians(lat0 - lat1) / 2.0d);
        double dlon = Math.sin(Math.toRadians(lon0 - lon1) / 2.0d);
        return Math.asin(Math.sqrt(dlat * dlat
                + Math.cos(Math.toRadians(lat0)) * Math.cos(Math.toRadians(lat1)) * (dlon * dlon))) * 1.2732395447351627E7d;
    }

    public static double squaredDistanceMeters(double lat0, double lon0, double lat1, double lon1) {
        if (lon0 == lon1) {
            // Despite the name, the result is in squared degrees: latitude degrees plus
            // cosine-scaled longitude degrees, with no 111111 factor applied.
            return squareOfDifference(lat0, lat1);
        }
        return squaredDistanceWithCos(lat0, lon0, lat1, lon1, cosDegrees((lat0 + lat1) / 2.0d));
    }

    public static double squaredDistanceWithCos(double lat0, double lon0, double lat1, double lon1, double cosLat) {
        return squareOfDifference(lat0, lat1) + scaledDiffSquared(lon0, lon1, cosLat);
    }

    public static double squaredDistanceToSegment(double px, double py, double ax, double ay, double bx, double by) {
        return squaredDistanceToSegmentScaled(px, py, ax, ay, bx, by, cosDegrees((ax + bx) / 2.0d));
    }

    /**
     * Uses the same clamped projection as closestPointScaled, then returns the squared
     * scaled-degree distance from the point to that foot.
     */
    public static double squaredDistanceToSegmentScaled(double px, double py, double ax, double ay, double bx, double by, double cosLat) {
        double segLonScaled = (by - ay) * cosLat;
        double segLat = bx - ax;
        double segLenSq = (segLonScaled * segLonScaled) + (segLat * segLat);
        double t = segLenSq == 0.0d ? 0.0d : NumberUtils.clampDouble(((py - ay) * cosLat * segLonScaled + (px - ax) * segLat) / segLenSq, 0.0d, 1.0d);
        double dlat = px - (ax + (segLat * t));
        double dlon = (py - (ay + segLonScaled * t / cosLat)) * cosLat;
        return (dlat * dlat) + (dlon * dlon);
    }

    public static double distanceToSegmentMeters(double px, double py, double ax, double ay, double bx, double by) {
        return Math.sqrt(squaredDistanceToSegment(px, py, ax, ay, bx, by)) * 111111.1111111111d;
    }

    public static double squaredDistance(GeoPoint p0, GeoPoint p1) {
        return squaredDistanceMeters(p0.latitude, p0.longitude, p1.latitude, p1.longitude);
    }

    /**
     * Records each crossing with the segment index, the segment length, and a path distance equal
     * to the lengths before it plus the distance from target.start to the intersection.
     */
    public static ZoneList intersectionsWith(Iterable<LineSegment> segments, LineSegment target, int maxCount) {
        ZoneList zones = new ZoneList();
        int index = 0;
        double sumPathLength = 0.0d;
        for (LineSegment segment : segments) {
            double segmentLength = segment.getLength();
            GeoPoint intersection = segment.intersect(target);
            if (intersection != null) {
                double distanceToPosition = target.start.distanceTo(intersection);
                zones.add(new DistanceBearing(intersection, index, segmentLength, intersection, 0.0d, sumPathLength + distanceToPosition, segmentLength, 0.0d));
                if (zones.reachedLimit(maxCount)) {
                    return zones;
                }
            }
            index++;
            sumPathLength += segmentLength;
        }
        return zones;
    }

    public static ZoneList intersectionsWithAll(Iterable<LineSegment> segments, Iterable<LineSegment> others, int maxCount) {
        ZoneList allZones = new ZoneList();
        for (LineSegment other : others) {
            // Passes on the remaining budget: with maxCount 5 and 3 found so far, the next call
            // gets 2. A maxCount of 0 is passed on unchanged.
            allZones.appendList(intersectionsWith(segments, other, maxCount == 0 ? 0 : maxCount - allZones.size()));
        }
        return allZones;
    }
}
