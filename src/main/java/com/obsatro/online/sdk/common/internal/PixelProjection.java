/*
 * Maps between geographic points and screen pixels for a view of a given width and height at a
 * Mercator zoom level. Projection subtracts the origin's world-pixel position and adds the screen
 * offset, so with the default offset the origin lands in the middle of the screen; toMapCoord
 * reverses that. The constructor precomputes the scale, the geo bounds of the visible area and
 * their screen box. The project* methods apply toScreenPoint to each coordinate of lines, boxes
 * and triangles. findMaxZoom picks the highest zoom that still shows given bounds.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;

public class PixelProjection extends ObjectSerializer {
    private final Bounds geoBounds;
    /**
     * Half the screen diagonal in whole pixels: a 300 by 400 view gives sqrt(250000) = 500, so
     * 250.
     */
    public final int halfDiagonal;
    public final int height;
    /** The middle of the screen, where a cursor is drawn. */
    public final Point2D center;
    public final Point2D offset;
    private final Point2D pixelOrigin;
    public final double scale;
    private final BoundingBox screenBounds;
    public final int width;
    public final GeoPoint origin;
    public final int zoom;

    public PixelProjection(int width, int height, GeoPoint origin, int zoom, Point2D offset) {
        GeoPoint geoPoint = origin;
        int i = zoom;
        Point2D point2D = offset;
        // Width and height must lie in 0–20000 and zoom in 0–25. At 20000 by 20000 the squared sum
        // used for halfDiagonal is 800,000,000, which still fits in an int.
        MathUtils.checkLongInRange(width, 0L, 20000L);
        MathUtils.checkLongInRange(height, 0L, 20000L);
        MathUtils.checkLongInRange(i, 0L, 25L);
        this.width = width;
        this.height = height;
        this.halfDiagonal = ((int) Math.sqrt((double) ((width * width) + (height * height)))) / 2;
        this.origin = geoPoint;
        this.zoom = i;
        this.offset = point2D;
        this.center = new Point2D(width / 2.0, height / 2.0);
        // The origin's world-pixel position at this zoom; every conversion below is measured
        // relative to it.
        this.pixelOrigin = MercatorMath.geoToPixel(geoPoint, i);
        this.scale = MercatorMath.scaleAt(i, geoPoint);
        // Order matters: computeGeoBounds calls toMapCoord, which reads the offset, pixelOrigin
        // and zoom set above, and screenBounds in turn needs geoBounds.
        this.geoBounds = computeGeoBounds();
        this.screenBounds = projectBounds(getGeoBounds());
    }

    public PixelProjection(int width, int height, GeoPoint origin, int zoom) {
        // The default offset is the middle of the screen, so the origin maps to the center point.
        this(width, height, origin, zoom, new Point2D(width / 2.0, height / 2.0));
    }

    public PixelProjection(int width, int height, Bounds bounds) {
        // Centers on the bounds and uses the highest zoom whose visible area contains them.
        this(width, height, bounds.getCenter(), findMaxZoom(width, height, bounds), new Point2D(width / 2.0, height / 2.0));
    }

    /**
     * Tries zoom 25 down to 1, building a full projection each time, and returns the first whose
     * geo bounds contain the given bounds; if none does, it returns 0 without testing it.
     */
    public static int findMaxZoom(int width, int height, Bounds bounds) {
        int i = 25;
        while (i > 0) {
            if (new PixelProjection(width, height, bounds.getCenter(), i).getGeoBounds().contains(bounds)) {
                return i;
            }
            i--;
        }
        return i;
    }

    public static double computeScale(int zoom, double latitude) {
        return MercatorMath.scaleAtLatitude(zoom, latitude);
    }

    public GeoPoint toMapCoord(Point2D point) {
        // Screen to map: subtract the offset, add pixelOrigin, then unproject. Example: with
        // offset (200,150) and pixelOrigin (1000,500), screen (0,0) gives world pixel (800,350).
        return new GeoPoint(MercatorMath.pixelToGeo(new Point2D((point.xCoord - this.offset.xCoord) + this.pixelOrigin.xCoord, (point.yCoord - this.offset.yCoord) + this.pixelOrigin.yCoord), this.zoom));
    }

    // Geo bounds covering all four corners of the screen.
    private Bounds computeGeoBounds() {
        GeoPoint topLeft = toMapCoord(new Point2D(0.0d, 0.0d));
        // The last pixel column and row are width-1 and height-1, not width and height.
        GeoPoint bottomRight = toMapCoord(new Point2D((double) (this.width - 1), (double) (this.height - 1)));
        GeoPoint bottomLeft = toMapCoord(new Point2D(0.0d, (double) (this.height - 1)));
        GeoPoint topRight = toMapCoord(new Point2D((double) (this.width - 1), 0.0d));
        // Extending with the other two corners makes the box cover all four.
        return new Bounds(topLeft, bottomRight).extend(bottomLeft).extend(topRight);
    }

    public Bounds getGeoBounds() {
        return this.geoBounds;
    }

    public Point2D toScreenPoint(GeoPoint latLon) {
        Point2D screenPoint = MercatorMath.geoToPixel(latLon, this.zoom);
        // Inverse of toMapCoord: world pixel minus pixelOrigin plus offset. In the example above,
        // world (800,350) returns to screen (0,0).
        return new Point2D((screenPoint.xCoord - this.pixelOrigin.xCoord) + this.offset.xCoord, (screenPoint.yCoord - this.pixelOrigin.yCoord) + this.offset.yCoord);
    }

    public Rect2 projectSegment(LineSegment seg) {
        return new Rect2(toScreenPoint(seg.start), toScreenPoint(seg.end));
    }

    /**
     * Divides by the scale computed in the constructor; scaleDistance multiplies by it, so each
     * undoes the other.
     */
    public double unscaleDistance(double pixels) {
        return pixels / this.scale;
    }

    public double scaleDistance(double meter) {
        return this.scale * meter;
    }

    public PointList projectLine(Polygon2 line) {
        PointList points = new PointList();
        // Each element is projected in iteration order and appended, so the output keeps the
        // input's order and length.
        Iterator it = line.getSegments().iterator();
        while (it.hasNext()) {
            points.addPoint(toScreenPoint((GeoPoint) it.next()));
        }
        return points;
    }

    public PathList projectPolyline(Polyline4 polygon) {
        PathList points = new PathList();
        Iterator it = polygon.getCoords().iterator();
        while (it.hasNext()) {
            points.add(toScreenPoint((GeoPoint) it.next()));
        }
        return points;
    }

    public BoundingBox projectBounds(Bounds bounds) {
        return new BoundingBox(toScreenPoint(bounds.min), toScreenPoint(bounds.max));
    }

    public Triangle projectTriangle(Triangle2 tri) {
        return new Triangle(toScreenPoint(tri.vertexA), toScreenPoint(tri.vertexB), toScreenPoint(tri.vertexC));
    }
}
