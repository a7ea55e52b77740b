/*
 * Fixed-layout record for one map arc: an id, a flags word packing arc type and level, a box of
 * start and end points, and a property set. All of these are stored through field objects shared
 * statically by every instance. Arcs are built directly or decoded from a byte blob, and toBytes
 * writes the same layout. Most descriptive getters look up a style Arc in the MapDatabase
 * singleton by this arc's id, only for known arc types. When no style is found they fall back to
 * null, zero or the arc's own stored value.
 */
package com.obsatro.online.sdk.common.internal;

public class RenderArc extends RouteInfo {

    /**
     * Shared layout context; byteSize is read from it once the four field objects have been
     * created on it.
     */
    private static final Context2 renderer;

    private static final IntProperty idField;

    private static final IntegerSlot flagsField;

    private static final BoxRenderer boundsField;

    private static final Store dataField;

    private static final int byteSize;

    /**
     * A single reader and coordinate array shared by every fromBlob call; each decode overwrites
     * both.
     */
    private static final CoordinateReader buffer;

    private static final double[] coordBuffer;

    static {
        renderer = new Context2(AbstractTimedCounter.initialClockValue);
        idField = new IntProperty(RenderArc.renderer);
        flagsField = new IntegerSlot(RenderArc.renderer);
        boundsField = new BoxRenderer(RenderArc.renderer);
        dataField = new Store(RenderArc.renderer);
        byteSize = (Integer) RenderArc.renderer.getSize();
        buffer = new CoordinateReader();
        coordBuffer = new double[4];
    }

    /**
     * Arguments are id, min corner coordinates, max corner coordinates, arc type, level and
     * properties. Level must be 0 or 1 and type must fit in 6 bits (0 to 63), otherwise
     * IllegalArgumentException is thrown. The level check runs before any field is written; the
     * type check runs only after the id and box are stored.
     */
    public RenderArc(int paramInt4, double paramDouble1, double paramDouble2,
                     double paramDouble3, double paramDouble4, int paramInt1,
                     int paramInt2, PropertySet paramPropertySet) {
        super(RenderArc.byteSize, paramPropertySet);
        if ((paramInt2 < 0) || (paramInt2 > 1)) {
            int i = paramInt2;
            String str = "level out of range: " + i;
            throw new IllegalArgumentException(str);
        }
        RenderArc.idField.write(this, paramInt4);
        // A failure while storing the box is logged and then rethrown unchanged, so callers still
        // see it.
        try {
            RenderArc.boundsField.setBox(this, paramDouble1, paramDouble2, paramDouble3, paramDouble4);
        } catch (Exception localException) {
            String str2 = "cannot create RenderArc";
            Log2.exception(str2, localException);
            throw localException;
        }
        // The arc type occupies the low 6 bits; the level is stored in bit 6.
        if ((paramInt1 & 0x3F) != paramInt1) {
            throw new IllegalArgumentException("cannot encode arctype "
                    + paramInt1);
        }
        // Example: type 23 at level 1 stores 23 + 64 = 87, and decoding gives 87 & 0x3F = 23 and
        // 87 & 0x40 = 64, so level 1.
        RenderArc.flagsField.writeValue(this, paramInt1 + (paramInt2 != 0 ? 64 : 0));
    }

    /**
     * A null blob is logged and yields null rather than an exception. The id is not part of the
     * blob, so the caller's id becomes the new arc's id.
     */
    public static RenderArc fromBlob(int paramInt, byte[] paramArrayOfByte) {
        if (paramArrayOfByte == null) {
            String str2 = "blob is null for id:" + paramInt;
            Log2.warn(str2);
            return null;
        }
        RenderArc.buffer.setData(paramArrayOfByte);
        return decodeFromBuffer(paramInt);
    }

    /**
     * Splits the flags word back into type and level, then reads the four coordinates in
     * min-then-max order and the properties. It calls the full constructor, so the constructor's
     * range checks apply to decoded data too.
     */
    private static RenderArc decodeFromBuffer(int paramInt) {
        CoordinateReader localCoordinateReader = RenderArc.buffer;
        int i = localCoordinateReader.readInt();
        int j = i & 0x3F;
        int k = (i & 0x40) != 0 ? 1 : 0;
        double[] arrayOfDouble = RenderArc.coordBuffer;
        localCoordinateReader.readDoubles(arrayOfDouble);
        PropertySet localPropertySet = PropertySet.decode(
                localCoordinateReader);
        return new RenderArc(paramInt, arrayOfDouble[0], arrayOfDouble[1],
                arrayOfDouble[2], arrayOfDouble[3], j, k, localPropertySet);
    }

    /**
     * The blob fromBlob reads: the flags (type plus 64 for level 1), the two corners, then the
     * properties.
     */
    public byte[] toBytes() {
        ByteAccumulator out = new ByteAccumulator();
        out.writeInt(RenderArc.flagsField.readValue(this));
        GeoPoint start = getStartPoint();
        GeoPoint end = getEndPoint();
        out.writePair(start.latitude, start.longitude);
        out.writePair(end.latitude, end.longitude);
        getProperties().encode(out);
        return out.toBytes();
    }

    private Arc findStyle() {
        MapDatabase localMapDatabase = MapDatabase.getInstance();
        return findStyleIn(localMapDatabase);
    }

    /**
     * The style is keyed by this arc's id and is looked up only for known arc types. An unknown
     * type gives null; a null database also gives null and logs an error. Every style-dependent
     * getter comes through here, so each call repeats the lookup.
     */
    private Arc findStyleIn(MapDatabase paramMapDatabase) {
        Arc localArc = null;
        boolean bool = isKnownType();
        if (bool) {
            if (paramMapDatabase == null) {
                String str1 = "given map is null";
                Log2.error(str1);
            } else {
                int i = getHashBase();
                localArc = paramMapDatabase.getArcById(i);
            }
        }
        return localArc;
    }

    private static MapDatabase defaultResolver() {
        return MapDatabase.getInstance();
    }

    /**
     * Display name, channel, channel label, location and road name all come from the style, and
     * each is null without one.
     */
    @Override
    public String getDisplayName() {
        RouteInfo localRouteInfo = findStyle();
        return localRouteInfo != null ? localRouteInfo.getDisplayName() : null;
    }

    @Override
    public Integer getChannel() {
        RouteInfo localRouteInfo = findStyle();
        return localRouteInfo != null ? localRouteInfo.getChannel() : null;
    }

    public LineSegment getBox() {
        GeoPoint localGeoPoint1 = getStartPoint();
        GeoPoint localGeoPoint2 = getEndPoint();
        return new LineSegment(localGeoPoint1, localGeoPoint2);
    }

    @Override
    public String getChannelLabel() {
        RouteInfo localRouteInfo = findStyle();
        return localRouteInfo != null ? localRouteInfo.getChannelLabel() : null;
    }

    public boolean isStyleVisible() {
        Arc localArc = findStyle();
        return localArc != null && localArc.isNavigable();
    }

    public double getDistance() {
        GeoPoint localGeoPoint1 = getStartPoint();
        GeoPoint localGeoPoint2 = getEndPoint();
        return localGeoPoint1.angleRadiansTo(localGeoPoint2);
    }

    public int getArcType() {
        int i = RenderArc.flagsField.readValue(this);
        return i & 0x3F;
    }

    @Override
    public int getHashBase() {
        return RenderArc.idField.read(this);
    }

    public double getStyleValue() {
        Arc localArc = findStyle();
        return localArc != null ? localArc.getStyleMetric() : 0.0D;
    }

    public GeoPoint getStartPoint() {
        return RenderArc.boundsField.getMin(this);
    }

    public double getDefaultSize() {
        double d1 = 0.0D;
        RouteInfo localRouteInfo = findStyle();
        if (localRouteInfo != null) d1 = localRouteInfo.getSize();
        return d1;
    }

    /**
     * A style cannot force a size of exactly zero: a 0.0 result is replaced by
     * ArcTypes.defaultSize for the arc type, just as a missing style is.
     */
    @Override
    public double getSize() {
        double d1 = 0.0D;
        RouteInfo localRouteInfo = findStyle();
        if (localRouteInfo != null) {
            int k = getArcType();
            d1 = localRouteInfo.getSizeFor(k);
        }
        // Falls back to the per-type default when there is no style or it gives no size.
        if (localRouteInfo == null || d1 == 0.0D) {
            int j = getArcType();
            return ArcTypes.defaultSize(j);
        }
        return d1;
    }

    public double getAngle() {
        GeoPoint localGeoPoint1 = getStartPoint();
        GeoPoint localGeoPoint2 = getEndPoint();
        return localGeoPoint1.distanceTo(localGeoPoint2);
    }

    @Override
    protected Store getPropertyStore() {
        return RenderArc.dataField;
    }

    public int getArcLevel() {
        return (RenderArc.flagsField.readValue(this) & 0x40) != 0 ? 1 : 0;
    }

    public LocalizedNames getPoints() {
        MapDatabase localMapDatabase = defaultResolver();
        return getPointsIn(localMapDatabase);
    }

    /**
     * Priority 0 returns an empty LocalizedNames without touching the database. Any other
     * priority, including one inherited from the style, is passed to getLocationName.
     */
    public LocalizedNames getPointsIn(MapDatabase paramMapDatabase) {
        int i = getPriority();
        if (i == 0) return new LocalizedNames();
        return paramMapDatabase.getLocationName(i);
    }

    public String getStyleString(int paramInt) {
        Arc localArc = findStyle();
        return localArc != null ? localArc.getText(paramInt) : null;
    }

    /**
     * 0 stands for no style kind: it is returned for unknown arc types or a failed lookup, and
     * hasStyle tests for it.
     */
    public int getStyleKind() {
        Arc localArc = findStyle();
        return isKnownType() && localArc != null ? localArc.getKind() : 0;
    }

    /**
     * Calls the superclass getFlags directly and skips the style-aware override. getFlags uses
     * this as its fallback and would recurse into itself without it.
     */
    public int getBaseType() {
        return super.getFlags();
    }

    public GeoPoint getEndPoint() {
        return RenderArc.boundsField.getMax(this);
    }

    /**
     * Uses the style-aware getFlags, so the answer depends on what the database holds for this id.
     */
    public boolean isLineLike() {
        int i = getFlags();
        return isDirectional(i) || isPathType(i) || isBoundaryType(i)
                || isCurveKind() || disallowsCargo(i);
    }

    public boolean isCurveKind() {
        int i = getStyleKind();
        return (i == 14) || (i == 21);
    }

    public boolean isCornerStyle() {
        int i = getStyleKind();
        return i == 17;
    }

    public boolean isAreaStyle() {
        return getStyleKind() == 12 || getStyleKind() == 16;
    }

    public boolean isSpecialStyle() {
        int i = getStyleKind();
        return i == 21;
    }

    public boolean isSymbolic() {
        int i = getStyleKind();
        return i == 13;
    }

    public boolean isSpecialArc() {
        int i = getArcType();
        return i == 58;
    }

    public boolean isCircleStyle() {
        int i = getStyleKind();
        return i == 12;
    }

    /**
     * Two arcs are equal when their ids match, whatever their box, flags or properties.
     */
    @Override
    public boolean equals(Object paramObject) {
        boolean bool = false;
        if (paramObject != null) {
            int i = getHashBase();
            RenderArc localRenderArc = (RenderArc) paramObject;
            int j = localRenderArc.getHashBase();
            if (i == j) bool = true;
        }
        return bool;
    }

    /**
     * Midpoint of the start and end corners.
     */
    public GeoPoint getCenter() {
        return RenderArc.boundsField.getExtent(this);
    }

    /**
     * Needs style kind 16 and a primary value strictly greater than the secondary; both values
     * come from the style.
     */
    public boolean isExpanding() {
        return isFilled() && getPrimaryValue() > getSecondaryValue();
    }

    public boolean isOutlined() {
        return getStyleKind() == 11;
    }

    public boolean isFilled() {
        return getStyleKind() == 16;
    }

    /**
     * Weight, primary and secondary values share one rule: they are 0.0 unless the type is known
     * and a style exists.
     */
    @Override
    public double getWeightValue() {
        double d1 = 0.0D;
        Arc localArc = findStyle();
        if (isKnownType()) if (localArc != null) d1 = localArc.getWeightValue();
        return d1;
    }

    public boolean isKnownType() {
        return ArcTypes.isKnown(getArcType());
    }

    @Override
    public int getFlags() {
        RouteInfo localRouteInfo = findStyle();
        return localRouteInfo != null ? localRouteInfo.getFlags() : getBaseType();
    }

    public boolean isTextured() {
        return getStyleKind() == 15;
    }

    /**
     * This is the inherited level, not the bit read by getArcLevel. A nonzero stored value wins,
     * otherwise the style's level is used, else 0; getPriority follows the same rule.
     */
    @Override
    public int getLevel() {
        int i = super.getLevel();
        if (i != 0) return i;
        Arc localArc = findStyle();
        return localArc != null ? localArc.getLevel() : 0;
    }

    public boolean hasStyle() {
        return getStyleKind() != 0;
    }

    /**
     * && binds tighter than ||, so the radius test applies only to circle style. Example: kind 12
     * with a diagonal of 5 is drawable only if MarinaRules.getDefaultValue() is below 5.
     */
    public boolean isDrawable() {
        return getStyleKind() == 19 || getArcType() == 23
                || isCircleStyle() && getRadius() > MarinaRules.getDefaultValue();
    }

    @Override
    public GeoPoint getLocation() {
        RouteInfo localRouteInfo = findStyle();
        return localRouteInfo != null ? localRouteInfo.getLocation() : null;
    }

    /**
     * Diagonal length of the box, from BoxRenderer.getArea; isDrawable compares it against a
     * threshold.
     */
    public double getRadius() {
        return RenderArc.boundsField.getArea(this);
    }

    @Override
    public double getPrimaryValue() {
        double d1 = 0.0D;
        RouteInfo localRouteInfo = findStyle();
        if (isKnownType()) if (localRouteInfo != null) d1 = localRouteInfo.getPrimaryValue();
        return d1;
    }

    @Override
    public double getSecondaryValue() {
        double d1 = 0.0D;
        RouteInfo localRouteInfo = findStyle();
        if (isKnownType()) if (localRouteInfo != null) d1 = localRouteInfo.getSecondaryValue();
        return d1;
    }

    @Override
    public int getPriority() {
        int i = super.getPriority();
        if (i != 0) return i;
        Arc localArc = findStyle();
        return localArc != null ? localArc.getPriority() : 0;
    }

    @Override
    public String getRoadName() {
        RouteInfo localRouteInfo = findStyle();
        return localRouteInfo != null ? localRouteInfo.getRoadName() : null;
    }

    /**
     * True when the arc's area kind (getFlagsValue) is the no-access kind, number 4 in
     * MarinaRules.getFeatureName, so the renderer puts the "noaccess" icon on it.
     */
    public boolean hasNoAccessIcon() {
        return getFlagsValue() == 4;
    }
}
