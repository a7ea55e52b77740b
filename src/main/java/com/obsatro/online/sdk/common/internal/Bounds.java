package com.obsatro.online.sdk.common.internal;

/**
 * Immutable latitude/longitude box from min (south-west) to max (north-east) corner. The empty box
 * holds no point; extending it with a point gives the box of that point alone. Distances are in
 * meters, computed with GeometryUtils' planar approximation.
 */
public class Bounds {
    public static final Bounds EMPTY = new Bounds();

    public final GeoPoint min;
    public final GeoPoint max;
    /** min and max under the names tile code uses, and the middle point; null when empty. */
    public final GeoPoint minCorner;
    public final GeoPoint maxCorner;
    public final GeoPoint center;

    public Bounds() {
        this.min = null;
        this.max = null;
        this.minCorner = null;
        this.maxCorner = null;
        this.center = null;
    }

    public Bounds(GeoPoint point) {
        this(point, point);
    }

    /**
     * The box spanned by two opposite corners, given in any order.
     */
    public Bounds(GeoPoint a, GeoPoint b) {
        this.min = new GeoPoint(Math.min(a.latitude, b.latitude), Math.min(a.longitude, b.longitude));
        this.max = new GeoPoint(Math.max(a.latitude, b.latitude), Math.max(a.longitude, b.longitude));
        this.minCorner = min;
        this.maxCorner = max;
        this.center = getCenter();
    }

    /**
     * The box extended to take in the point.
     */
    public Bounds(Bounds bounds, GeoPoint point) {
        this(bounds.extend(point).min, bounds.extend(point).max);
    }

    /**
     * Reads "lat,lon;lat,lon", the form toAreaString writes.
     */
    public static Bounds parse(String text) {
        String[] corners = text.split(";");
        return new Bounds(GeoPoint.parse(corners[0].trim()), GeoPoint.parse(corners[1].trim()));
    }

    public boolean isEmpty() {
        return min == null;
    }

    public Bounds copy() {
        return isEmpty() ? new Bounds() : new Bounds(min, max);
    }

    public Bounds extend(GeoPoint point) {
        if (isEmpty()) {
            return new Bounds(point);
        }
        return new Bounds(
                new GeoPoint(Math.min(min.latitude, point.latitude), Math.min(min.longitude, point.longitude)),
                new GeoPoint(Math.max(max.latitude, point.latitude), Math.max(max.longitude, point.longitude)));
    }

    /**
     * The smallest box holding both boxes.
     */
    public Bounds extend(Bounds other) {
        if (other == null || other.isEmpty()) {
            return this;
        }
        return extend(other.min).extend(other.max);
    }

    /**
     * The four quadrants around the center: south-west, south-east, north-west, north-east.
     */
    public Bounds[] getConfiguration() {
        GeoPoint c = getCenter();
        return new Bounds[] {new Bounds(min, c), new Bounds(new GeoPoint(min.latitude, c.longitude), new GeoPoint(c.latitude, max.longitude)),
                new Bounds(new GeoPoint(c.latitude, min.longitude), new GeoPoint(max.latitude, c.longitude)), new Bounds(c, max)};
    }

    /**
     * The box grown by the distance in meters on every side (shrunk for a negative distance).
     * Longitude degrees are scaled at the box's middle latitude.
     */
    public Bounds expand(double meters) {
        if (isEmpty()) {
            return this;
        }
        double latDelta = GeometryUtils.metersToLatDegrees(meters);
        double lonDelta = GeometryUtils.metersToLonDegrees(meters, GeometryUtils.cosDegrees(getReferenceLatitude()));
        return new Bounds(new GeoPoint(min.latitude - latDelta, min.longitude - lonDelta),
                new GeoPoint(max.latitude + latDelta, max.longitude + lonDelta));
    }

    /**
     * The box grown by latMeters to the north and south and by lonMeters to the east and west.
     */
    public Bounds expandAxes(double latMeters, double lonMeters) {
        if (isEmpty()) {
            return this;
        }
        double latDelta = GeometryUtils.metersToLatDegrees(latMeters);
        double lonDelta = GeometryUtils.metersToLonDegrees(lonMeters, GeometryUtils.cosDegrees(getReferenceLatitude()));
        return new Bounds(new GeoPoint(min.latitude - latDelta, min.longitude - lonDelta),
                new GeoPoint(max.latitude + latDelta, max.longitude + lonDelta));
    }

    /**
     * True when the polygon reaches into this box, i.e. their boxes overlap: the renderer's test
     * for whether a shape can show in the view, so a lake larger than the view still counts.
     */
    public boolean containsPolygon(Polygon2 polygon) {
        return overlaps(polygon.getBounds());
    }

    /**
     * True when the triangle's box overlaps this box, as for containsPolygon.
     */
    public boolean containsTriangle(Triangle2 triangle) {
        return overlaps(triangle.getBounds());
    }

    /**
     * True when the path's box overlaps this box, as for containsPolygon.
     */
    public boolean containsPath(Polyline4 path) {
        return overlaps(path.getBounds());
    }

    /**
     * True when some point of the segment lies in the box: an end inside, or a crossing of an edge.
     */
    public boolean intersects(LineSegment segment) {
        return !isEmpty() && (contains(segment.start) || contains(segment.end)
                || segment.intersects(getFirstEdge()) || segment.intersects(getSecondEdge())
                || segment.intersects(getThirdEdge()) || segment.intersects(getFourthEdge()));
    }

    public boolean intersectsSegment(GeoPoint start, GeoPoint end) {
        return intersects(new LineSegment(start, end));
    }

    /**
     * Inclusive of the edges; the empty box contains nothing.
     */
    public boolean contains(GeoPoint point) {
        return !isEmpty() && point != null
                && point.latitude >= min.latitude && point.latitude <= max.latitude
                && point.longitude >= min.longitude && point.longitude <= max.longitude;
    }

    /**
     * True when the item's position (getConfig) lies in the box.
     */
    public boolean contains(ObjectFactory item) {
        return item != null && contains(item.getConfig());
    }

    public boolean contains(Bounds other) {
        return !other.isEmpty() && contains(other.min) && contains(other.max);
    }

    /**
     * True when the segment's box lies inside this box.
     */
    public boolean contains(LineSegment segment) {
        return contains(segment.start) && contains(segment.end);
    }

    /**
     * True when the boxes share at least one point (touching edges count).
     */
    public boolean overlaps(Bounds other) {
        return !isEmpty() && !other.isEmpty()
                && other.min.latitude <= max.latitude && other.max.latitude >= min.latitude
                && other.min.longitude <= max.longitude && other.max.longitude >= min.longitude;
    }

    public GeoPoint getCenter() {
        return new GeoPoint((min.latitude + max.latitude) / 2.0d, (min.longitude + max.longitude) / 2.0d);
    }

    public double getReferenceLatitude() {
        return (min.latitude + max.latitude) / 2.0d;
    }

    /**
     * East-west extent in meters, at the middle latitude.
     */
    public double getWidth() {
        return GeometryUtils.lonDistanceMeters(min.longitude, max.longitude, GeometryUtils.cosDegrees(getReferenceLatitude()));
    }

    /**
     * North-south extent in meters.
     */
    public double getHeight() {
        return GeometryUtils.latDistanceMeters(min.latitude, max.latitude);
    }

    /**
     * Area of the box in square meters; 0 for the empty box.
     */
    public double getArea() {
        return isEmpty() ? 0.0 : getWidth() * getHeight();
    }

    /**
     * How compact the box is: the shorter side divided by the longer one, 1 for a square and near
     * 0 for a long thin box such as a canal's; 0 for the empty or a degenerate box.
     */
    public double getDensity() {
        double longer = isEmpty() ? 0.0 : Math.max(getWidth(), getHeight());
        return longer == 0.0 ? 0.0 : Math.min(getWidth(), getHeight()) / longer;
    }

    public double getDiagonalMeters() {
        return min.distanceTo(max);
    }

    /**
     * Meters from the centre to the corners, so a circle of this radius round the centre holds
     * the whole box; 0 for the empty box.
     */
    public double getRadius() {
        return isEmpty() ? 0.0 : getDiagonalMeters() / 2.0;
    }

    /**
     * South edge, west to east.
     */
    public LineSegment getFirstEdge() {
        return new LineSegment(min, new GeoPoint(min.latitude, max.longitude));
    }

    /**
     * East edge, south to north.
     */
    public LineSegment getSecondEdge() {
        return new LineSegment(new GeoPoint(min.latitude, max.longitude), max);
    }

    /**
     * North edge, east to west.
     */
    public LineSegment getThirdEdge() {
        return new LineSegment(max, new GeoPoint(max.latitude, min.longitude));
    }

    /**
     * West edge, north to south.
     */
    public LineSegment getFourthEdge() {
        return new LineSegment(new GeoPoint(max.latitude, min.longitude), min);
    }

    /**
     * "minLat,minLon;maxLat,maxLon" rounded to the coordinate precision, as parse reads it.
     */
    /**
     * The outline as segments, corner to corner around the box.
     */
    public CoordWrapper toWrapper() {
        return new CoordWrapper(java.util.Arrays.asList(min, new GeoPoint(min.latitude, max.longitude), max,
                new GeoPoint(max.latitude, min.longitude), min));
    }

    public String toAreaString() {
        return min.toStringRounded() + ";" + max.toStringRounded();
    }

    public String describe() {
        return isEmpty() ? "empty" : toAreaString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Bounds)) {
            return false;
        }
        Bounds other = (Bounds) o;
        return isEmpty() ? other.isEmpty() : !other.isEmpty() && min.equals(other.min) && max.equals(other.max);
    }

    @Override
    public int hashCode() {
        return isEmpty() ? 0 : min.hashCode() * 31 + max.hashCode();
    }

    @Override
    public String toString() {
        return describe();
    }
}
