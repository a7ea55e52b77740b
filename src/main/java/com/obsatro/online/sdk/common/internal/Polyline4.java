/*
 * An ordered series of GeoPoints whose storage and geometry are delegated to an inner Polyline3.
 * On top of that it adds text parsing and formatting. parse accepts text of the form
 * lat,lon;lat,lon, validates it with isValid, sizes the store by counting separators, and rewraps
 * any point parse failure as IllegalArgumentException. add, addAll and addAllFrom mutate in place
 * and return this for chaining. trimTo builds the part from a projected point to the end, and
 * normalize reverses the order in place.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Collection;
import java.util.Iterator;

public class Polyline4
extends PointSeries
implements Iterable {
    public static final Polyline4 EMPTY = new Polyline4(0);
    /**
     * Backing store: every query and mutation of points delegates to it.
     */
    Polyline3 points;

    public static int countPoints(String text) {
        if (!Polyline4.isValid(text)) {
            throw new IllegalArgumentException("should be a series of lat,lon;lat,lon; etc.: " + text);
        }
        // Points are one more than the separators; for example, "1,2;3,4;5,6" has two ';' and
        // three points.
        return StringUtils.countChar(text, ';') + 1;
    }

    public static Polyline4 parse(String text) {
        // An empty string gives an empty polyline instead of the exception isValid would cause.
        if (text.isEmpty()) {
            return new Polyline4();
        }
        // countPoints validates the whole text first, so bad text fails before any point is added.
        int count = Polyline4.countPoints(text);
        Polyline4 polyline4 = new Polyline4(count);
        for (String part : text.split(";")) {
            try {
                polyline4.add(GeoPoint.parse(part));
            }
            catch (Exception exception) {
                // Only the message is kept, so every point failure surfaces as
                // IllegalArgumentException.
                throw new IllegalArgumentException(exception.getMessage());
            }
        }
        return polyline4;
    }

    public static boolean isValid(String text) {
        // A trailing ';' is rejected explicitly because String.split drops trailing empty strings,
        // so "1,2;" would otherwise pass.
        if (text == null || text.isEmpty() || text.endsWith(";")) {
            return false;
        }
        for (String part : text.split(";")) {
            if (GeoPoint.isValid(part)) continue;
            return false;
        }
        return true;
    }

    public Polyline4() {
        // Default initial capacity of ten points.
        this.points = new Polyline3(10);
    }

    public Polyline4(int capacity) {
        this.points = new Polyline3(capacity);
    }

    public Polyline4(Collection collection) {
        this.points = new Polyline3(collection.size());
        this.addAll(collection);
    }

    public Polyline4(BaseList baseList) {
        this.points = new Polyline3(baseList.size());
        this.addAll(baseList.getItems());
    }

    public Polyline4(Polyline4 polyline4) {
        this(polyline4.getCoords());
    }

    public Polyline4(Polyline3 polyline3) {
        this(polyline3.toPointList());
    }

    public Polyline4 add(GeoPoint geoPoint) {
        this.points.addPoint(geoPoint);
        return this;
    }

    public Polyline4 addAllFrom(BaseList baseList) {
        this.points.appendPoints(baseList);
        return this;
    }

    public Polyline4 addAll(Collection collection) {
        this.points.appendPointCollection(collection);
        return this;
    }

    public GeoPoint getPointAt(double distance) {
        return this.points.pointAtDistance(distance);
    }

    public Polyline4 subList(int from, int to) {
        return new Polyline4(this.points.subPolyline(from, to));
    }

    // Walks back from the last point until the segment holding the projection of the given point.
    public Polyline4 trimTo(GeoPoint point) {
        Polyline4 result = new Polyline4();
        // With fewer than two points there is no segment to project onto, so an empty polyline is
        // returned.
        if (this.size() < 2) {
            return result;
        }
        DistanceBearing projection = this.createSession(point);
        GeoPoint geoPoint = this.last();
        result.add(geoPoint);
        // Points after the projection are collected in reverse, and the projected point ends the
        // walk. Example: points A,B,C,D with projection P on segment B–C give D,C,P, which
        // normalize turns into P,C,D. If no segment contains P, every point is kept.
        for (int i = this.size() - 2; i >= 0; --i) {
            GeoPoint previous = this.getPoint(i);
            if (new LineSegment(previous, geoPoint).containsPoint(projection)) {
                result.add(projection);
                break;
            }
            result.add(previous);
            geoPoint = previous;
        }
        // Reversing restores the original direction, from the projection to the end.
        return result.normalize();
    }

    @Override
    public String toText() {
        return this.points.toEncodedString();
    }

    public double getLength() {
        return this.points.getLength();
    }

    public ZoneList getCoords() {
        return this.points.toPointList();
    }

    public Polyline4 normalize() {
        // Reverses the point order in place and returns this.
        this.points.reversePoints();
        return this;
    }

    public Polyline4 interpolate(double from, double to) {
        return this.points.sliceBetween(from, to);
    }

    public String toLatLonString() {
        // Uses ';', the same separator parse splits on.
        return this.join(";");
    }

    public String join(String separator) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<GeoPoint> iterator = this.getCoords().iterator();
        while (iterator.hasNext()) {
            GeoPoint geoPoint = iterator.next();
            // A separator goes before every point except the first.
            if (stringBuilder.length() != 0) {
                stringBuilder.append(separator);
            }
            stringBuilder.append(geoPoint.toStringPrecise());
        }
        return stringBuilder.toString();
    }

    @Override
    public Bounds getBounds() {
        return this.points.getBounds();
    }

    public String getTypeName() {
        String typeName = super.toString();
        // Drops the first eight characters and the final one of the superclass's toString; a
        // result shorter than nine characters throws StringIndexOutOfBoundsException.
        return typeName.substring(8, typeName.length() - 1);
    }

    @Override
    public ZoneList getPointList() {
        return this.getCoords();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Polyline4)) {
            return false;
        }
        Polyline4 other = (Polyline4)object;
        // Equality and hashCode both delegate to the backing store, so they agree.
        return this.points.equals(other.points);
    }

    public GeoPoint getFirst() {
        return this.points.first();
    }

    @Override
    public DistanceBearing createSession(GeoPoint geoPoint) {
        return this.points.createSession(geoPoint);
    }

    @Override
    public int hashCode() {
        return this.points.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return this.points.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return this.segmentIterator();
    }

    @Override
    public ZoneList measure(Triangle2 triangle2, int count) {
        // Intersects this line's coordinate wrapper with the triangle's, passing count through.
        return GeometryUtils.intersectionsWithAll(this.getIndex(), triangle2.getIndex(), count);
    }

    @Override
    public GeoPoint getPoint(int index) {
        return this.points.getPoint(index);
    }

    @Override
    public int size() {
        return this.points.size();
    }

    @Override
    public CoordWrapper getIndex() {
        // A new wrapper is built on each call.
        return new CoordWrapper(this);
    }

    @Override
    public Index pointIterator() {
        return this.points.pointIterator();
    }

    @Override
    public Iterator segmentIterator() {
        return this.points.iterator();
    }

    @Override
    public DistanceBearing projectOn(int index, GeoPoint geoPoint) {
        return this.points.projectOn(index, geoPoint);
    }

    @Override
    public DistanceBearing findClosestProjection(Filter filter) {
        return this.points.findClosestProjection(filter);
    }
}
