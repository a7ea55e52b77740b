package com.obsatro.online.sdk.common.internal;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A general path-like geographic object.
 *
 * A polygon has a list of points in order to show the structure.
 */
public class Polygon2 extends Geometry3 {

    public static final Polygon2 EMPTY = new Polygon2();

    /** The actual list of points */
    Polyline3 points;
    /** optional enclosing polygon, consulted for containment checks */
    Polygon2 parent;
    /** the state of the polygon: closed means the last one is a repetition of the first one.
     * This is state is set by a normalization process. */
    private boolean closed = true;
    /** quasi a cache variable */
    private final LazyHolder area = new LazyHolder(new Supplier<Double>() {
        @Override
        public Double getValue() {
            // The sign depends on winding direction, so abs gives the same area either way round.
            return Math.abs(computeArea());
        }
    });

    /**
     * Even-odd test whether a point lies inside a chain of points.
     *
     * @param offs chain of line segments
     * @param p the point to check
     * @return true, if p is in the polygon
     */
    private static boolean isPointInside(final Iterable<GeoPoint> offs, final GeoPoint p) {
        GeoPoint last = null;
        boolean result = false;
        // The ring is walked including its repeated closing point, so the edge back to the first
        // vertex is also tested.
        for (GeoPoint off : offs) {
            if (last != null) {
                if ((off.longitude == p.longitude) && (off.latitude == p.latitude)) {
                    // a point on a vertex is treated as outside
                    return false;
                }
                // One endpoint latitude is inclusive and the other exclusive, so a vertex shared
                // by two edges is crossed only once.
                if (off.latitude <= p.latitude) {
                    // This is the edge's longitude at p's latitude; p toggles when it lies west of
                    // it. Horizontal edges fail the latitude test first, so they never divide by
                    // zero.
                    if ((p.latitude < last.latitude) &&
                            (p.longitude < (
                                            (last.longitude - off.longitude) * (p.latitude - off.latitude))
                                            / (last.latitude - off.latitude) + off.longitude
                            )
                    ) {
                        result = !result;
                    }
                } else {
                    if ((p.latitude >= last.latitude) &&
                            (p.longitude < (
                                            (last.longitude - off.longitude) * (p.latitude - off.latitude))
                                            / (last.latitude - off.latitude) + off.longitude
                            )
                    ) {
                        result = !result;
                    }
                }
            }
            last = off;
        }
        return result;
    }

    public Polygon2() {
        // The default capacity is ten points.
        points = new Polyline3(10);
    }

    public Polygon2(int size) {
        // One extra slot is reserved for the closing repeat of the first point. A size of zero
        // stays zero.
        points = new Polyline3(size == 0 ? 0 : size + 1);
    }

    public Polygon2(Polyline3 points) {
        this.points = new Polyline3(points.size() + 1); // avoid later expansion
        addPoints(points);
    }

    public Polygon2(List<GeoPoint> points) {
        this.points = new Polyline3(points.size() + 1); // avoid later expansion
        addPointCollection(points);
    }

    /**
     * Sums the contributions of all line segments to the signed area.
     * @return signed area, in square metres
     */
    private double computeArea() {
        // The ring is closed first, so the closing edge contributes to the sum.
        normalize();
        double total = 0.0;
        // reference latitude and longitude scale, via the envelope of the list
        double refLat = getBounds().getReferenceLatitude();
        double scale = getBounds().max.getLonScale();
        // 111111.1111111111 metres per degree
        for (LineSegment ls : (List<LineSegment>) toList()) {
            // One degree is taken as 111111.1 m, so a 0.01 degree step is about 1111 m.
            total += ls.getDeltaY() * ((ls.getRatio() + scale ) / 2.0) * 111111.1111111111 *
                    ((ls.getMidpoint().latitude - refLat) * 111111.1111111111);
        }
        return total;
    }

    /**
     * This reopens the ring by dropping the repeated closing point and marks it open. For example,
     * A,B,C,A plus D becomes A,B,C,D, and normalize then gives A,B,C,D,A. Every add comes here
     * first, so the cached area is dropped here too.
     */
    private void closeRing() {
        area.clear();
        if (closed && size() > 2) {
            GeoPoint lp = points.getPoint(size() - 1);
            if (points.getPoint(0).equals(lp)) {
                points.removeLastPoint();
            }
        }
        closed = false;
    }

    public Polygon2 addPoint(GeoPoint point) {
        closeRing();
        this.points.addPoint(point);
        normalize();
        return this;
    }

    public Polygon2 addPoints(Polyline3 positions) {
        closeRing();
        points.appendPolyline(positions);
        normalize();
        return this;
    }

    public Polygon2 addPointCollection(Collection<GeoPoint> positions) {
        closeRing();
        points.appendPointCollection(positions);
        normalize();
        return this;
    }

    public double getWidthKm() {
        return getWidthMeters() / 1000.0;
    }

    public double getWidthMeters() {
        // A square with diagonal d has side d times sqrt(0.5), e.g. a 1414 m diagonal gives 1000
        // m.
        return getBounds().getDiagonalMeters() * Math.sqrt(0.5);
    }

    /**
     * Compute the polygon's area, in square metres.
     *
     * @return the real (positive) area of the polygon, in square metres.
     */
    public double getArea() {
        return (Double) area.getValue();
    }

    /**
     * normalization:
     * closes the path by appending the first point at the end,
     * unless it is already repeated there.
     */
    public Polygon2 normalize() {
        if (closed) {
            return this;
        }
        // With fewer than three points nothing is appended, but the ring is still marked closed.
        GeoPoint first = (size() > 2) ? getPoint(0) : null;
        if (first != null) {
            if (!first.equals(getPoint(size() - 1))) {
                points.addPoint(first);
            }
        }
        closed = true;
        return this;
    }

    public boolean containsPointOrParent(GeoPoint point) {
        // Outside the envelope, a point can still pass if the parent contains it. containsPoint
        // still applies the even-odd test to this ring afterwards.
        if (getBounds().contains(point)) {
            return true;
        }
        Polygon2 p = parent;
        return p != null && p.containsPoint(point);
    }

    public boolean containsLine(LineSegment line) {
        return GeometryUtils.containsSegment(this.getIndex(), line);
    }

    public boolean containsShape(Bounds other) {
        return GeometryUtils.containsGeometry(this.getIndex(), other.toWrapper());
    }

    /**
     * Compares two polygons by their area.
     * @param rhs right hand side
     * @return true, if this polygon's area is smaller than the other one's
     */
    public boolean isSmallerThan(Polygon2 rhs) {
        return (getArea() < rhs.getArea());
    }

    public boolean intersects(Bounds other) {
        // The cheap envelope tests come first. After them come one corner, each of the four edges
        // and then any crossing of the edges.
        if (other.contains(getBounds())) {
            return true;
        }
        else if (!getBounds().overlaps(other)) {
            return false;
        }
        else if (containsPoint(other.min)) {
            return true;
        }
        else if (containsLine(other.getFirstEdge())) {
            return true;
        }
        else if (containsLine(other.getSecondEdge())) {
            return true;
        }
        else if (containsLine(other.getThirdEdge())) {
            return true;
        }
        else if (containsLine(other.getFourthEdge())) {
            return true;
        }
        else if (GeometryUtils.anyPairCrosses(getIndex(), other.toWrapper())) {
            return true;
        }
        return false;
    }

    public ZoneList getSegments() {
        return points.toPointList();
    }

    public Polygon2 asPolygon() {
        return this;
    }

    @Override
    public Bounds getBounds() {
        return points.getBounds();
    }

    @Override
    public String toText() {
        String ret = super.toText();
        // strip the leading type prefix and the closing bracket
        return ret.substring(8, ret.length() - 1);
    }

    @Override
    public ZoneList getPointList() {
        return getSegments();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality and hashCode both depend only on the point list, so they stay consistent.
        return (other instanceof Polygon2) &&
                (points.equals(((Polygon2) other).points));
    }

    public GeoPoint getCentre() {
        return points.getConfig();
    }

    @Override
    public DistanceBearing createSession(final GeoPoint p) {
        return points.createSession(p);
    }

    @Override
    public int hashCode() {
        return points.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return points.isEmpty();
    }

    @Override
    public Iterator<GeoPoint> iterator() {
        return points.iterator();
    }

    @Override
    public Polyline4 asPolyline() {
        // The ring is closed first, so the exported line ends at its first point.
        normalize();
        return new Polyline4(getSegments());
    }

    @Override
    public ZoneList measure(final Triangle2 mask, final int mode) {
        return GeometryUtils.intersectionsWithAll(this.getIndex(), mask.getIndex(), mode);
    }

    /**
     * Returns the distance of the given point relative to this polygon.
     *
     * @param p the position to measure
     * @return the distance part of the point info
     */
    @Override
    public double getValueAt(GeoPoint p) {
        // The ring is closed first, so the closing edge is included in the distance.
        normalize();
        DistanceBearing lld = createSession(p);
        return lld.distanceMeters;
    }

    public boolean containsPoint(GeoPoint p) {
        // The envelope or parent check runs first, and the even-odd test must also pass.
        return containsPointOrParent(p) && Polygon2.isPointInside(this, p);
    }

    @Override
    public GeoPoint getPoint(final int index) {
        return points.getPoint(index);
    }

    @Override
    public ZoneList queryNeighbors(LineSegment mask, int mode) {
        return GeometryUtils.intersectionsWith(this.getIndex(), mask, mode);
    }

    @Override
    public ZoneList queryNeighborsIn(Polyline4 mask, int mode) {
        return GeometryUtils.intersectionsWithAll(this.getIndex(), mask.getIndex(), mode);
    }

    @Override
    public int size() {
        return points.size();
    }

    @Override
    public CoordWrapper getIndex() {
        return new CoordWrapper(this);
    }

    /**
     * Where the polygon comes closest to the route: of its corners, the one that lies nearest
     * to the route, projected onto it. An empty polygon projects its centre.
     */
    public DistanceBearing projectOntoRoute(Polyline4 route) {
        DistanceBearing best = null;
        for (GeoPoint corner : (Iterable<GeoPoint>) points) {
            DistanceBearing projection = corner.projectOntoRoute(route);
            if (best == null || projection.distanceMeters < best.distanceMeters) {
                best = projection;
            }
        }
        return best != null ? best : getCentre().projectOntoRoute(route);
    }

    /**
     * Meters from the point to the outline; 0 for a point inside.
     */
    public double distanceTo(GeoPoint point) {
        return containsPoint(point) ? 0.0 : createSession(point).distanceMeters;
    }
}
