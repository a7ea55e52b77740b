/*
 * Identifies a 256-pixel tile by column, row and zoom and derives from them its corner
 * coordinates, lazily cached bounds, a PixelProjection for placing points, and a zoom/x/y.png path
 * that can be joined to a directory. Equality and hashing use column, row and zoom only.
 */
package com.obsatro.online.sdk.common.internal;

public class TileKey {
    public static final TileKey ORIGIN = new TileKey();
    public final int column;
    public final PixelProjection projection;
    public final int row;
    private Bounds cachedBounds;
    public final int zoom;

    public static String buildTilePath(int x, int y, int zoom) {
        // E.g. x 3, y 5 and zoom 4 give "4/3/5.png".
        return zoom + "/" + x + "/" + y + ".png";
    }

    public static GeoPoint tileSpan(TileKey tileId) {
        // Midpoint between this tile's top-left corner and that of the tile one column right and
        // one row down.
        return toCorner(tileId).midpoint(toCorner(tileId.diagonalNeighbor()));
    }

    /**
     * Builds a key without a projection; the public constructor calls tileSpan, which needs a
     * neighbour key, so building that neighbour through the public constructor would recurse
     * without end.
     */
    private TileKey(int column, int row, int zoom, PixelProjection projection) {
        this.column = column;
        this.row = row;
        this.zoom = zoom;
        this.projection = projection;
    }

    public TileKey(int column, int row, int zoom) {
        this.column = column;
        this.row = row;
        this.zoom = zoom;
        // tileSpan(this) reads column, row and zoom, so they must be assigned first.
        this.projection = new PixelProjection(256, 256, tileSpan(this), zoom);
    }

    public TileKey() {
        this(0, 0, 0);
    }

    public static TileKey fromLatLng(GeoPoint gp, int zoom) {
        // Pixel coordinate divided by the 256-pixel tile size and floored, e.g. pixel x 700 gives
        // column 2.
        return new TileKey((int) Math.floor(MercatorMath.longitudeToPixelX(gp.longitude, zoom) / 256.0d), (int) Math.floor(MercatorMath.latitudeToPixelY(gp.latitude, zoom) / 256.0d), zoom);
    }

    private TileKey diagonalNeighbor() {
        return new TileKey(this.column + 1, this.row + 1, this.zoom, null);
    }

    public static GeoPoint toCorner(TileKey tileKey) {
        // The tile's top-left corner lies at pixel column*256 and row*256 at the key's zoom.
        return new GeoPoint(MercatorMath.pixelYToLatitude(tileKey.row * 256, tileKey.zoom), MercatorMath.pixelXToLongitude(tileKey.column * 256, tileKey.zoom));
    }

    public boolean isCached(String dir) {
        return FileUtils.exists(resolvePath(dir));
    }

    public Bounds getBounds() {
        // Built on the first call and reused on later calls.
        if (this.cachedBounds == null) {
            this.cachedBounds = new Bounds(toCorner(this), toCorner(diagonalNeighbor()));
        }
        return this.cachedBounds;
    }

    public String getPath() {
        return buildTilePath(this.column, this.row, this.zoom);
    }

    public String resolvePath(String dir) {
        return StringUtils.joinPath(dir, buildTilePath(this.column, this.row, this.zoom));
    }

    public Point2D queryAt(GeoPoint gp) {
        return this.projection.toScreenPoint(gp);
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TileKey)) {
            return false;
        }
        TileKey that = (TileKey) other;
        if (this.column == that.column && this.row == that.row && this.zoom == that.zoom) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Multipliers 31 and 961, which is 31 squared, mix the fields; distinct keys can share a
        // hash, e.g. column 31 row 0 and column 0 row 1 both give 961 plus the zoom.
        return (this.column * 31) + (this.row * 961) + this.zoom;
    }

    @Override // java.lang.Object
    public String toString() {
        return getPath();
    }
}
