/*
 * A map area record. The id, type code, priority, level, flags and a stored coordinate live in
 * property slots of the parent record, reached through static accessors that share one codec,
 * while the outline geometry is held directly in polygonData. fromBlob and toBytes read and write
 * the same field order, and withPolygonData rebuilds a copy from the current slot values with new
 * geometry. Name lookups go through MapDatabase, keyed by the priority value with the level passed
 * as the language. Centre, bounds and area fall back to the stored coordinate, null or zero when
 * there is no outline.
 */
package com.obsatro.online.sdk.common.internal;

public class MapPolygon extends RouteInfo implements MapElement, AreaElement {
    /**
     * Every accessor below is built on this one codec; DEFAULT_VERSION is read from it only after
     * those accessors exist, because static fields initialise in declaration order.
     */
    private static final Context2 ID_CODEC = new Context2(AbstractTimedCounter.initialClockValue);
    private static final IntProperty ID_PROPERTY = new IntProperty(ID_CODEC);
    private static final IntegerSlot TYPE_PROPERTY = new IntegerSlot(ID_CODEC);
    private static final IntProperty SUBTYPE_PROPERTY = new IntProperty(ID_CODEC);
    private static final IntegerSlot FLAGS_PROPERTY = new IntegerSlot(ID_CODEC);
    private static final IntegerSlot LEVEL_PROPERTY = new IntegerSlot(ID_CODEC);
    private static final CoordinateAccessor COORDINATE_PROPERTY = new CoordinateAccessor(ID_CODEC);
    private static final Store PROPERTY_MAPPING = new Store(ID_CODEC);
    private static final int DEFAULT_VERSION = ((Integer) ID_CODEC.getSize()).intValue();
    private final Polygon2 polygonData;

    public MapPolygon(int id, int level, int flags, GeoPoint coordinate, int priority,
                         PolygonKind kind, Polygon2 polygonData, PropertySet propertySet) {
        super(DEFAULT_VERSION, propertySet);
        // Level must lie in 0..63; for example, 64 throws before any slot is written.
        if (level < 0 || level > 63) {
            throw new IllegalArgumentException("cannot handle language " + level);
        }
        // polygonData may be null, in which case the geometry getters fall back as described on
        // each of them.
        this.polygonData = polygonData;
        applyIntTo(ID_PROPERTY, id);
        // The priority argument is stored in SUBTYPE_PROPERTY, and getPriority reads it back from
        // there.
        applyIntTo(SUBTYPE_PROPERTY, priority);
        applyValueTo(LEVEL_PROPERTY, level);
        applyValueTo(FLAGS_PROPERTY, flags);
        applyValueTo(TYPE_PROPERTY, kind.getValue());
        applyCoordinate(COORDINATE_PROPERTY, coordinate);
    }

    /**
     * Synchronized because every call shares the single static READER; otherwise concurrent calls
     * would interleave its input. A null blob, or an exception while reading or constructing, is
     * logged and null is returned.
     */
    public static synchronized MapPolygon fromBlob(int id, byte[] blob) {
        try {
            if(blob == null){
                Log2.error("blob is null for id:"+id);
                return null;
            }
            CoordinateReader reader = READER;
            reader.setInput(BlobStreams.open(blob));
            // The read order must stay in step with toBytes: type code, priority, level, flags,
            // coordinate, outline, then properties.
            int typeCode = reader.readInt();
            int priority = reader.readInt();
            int level = reader.readInt();
            int flags = reader.readInt();
            GeoPoint coordinate = reader.readCoordinate();
            Polyline3 outer = reader.readPolyline();
            PropertySet propertySet = PropertySet.decode(reader);
            // A stored level outside 0..63 makes the constructor throw, which the catch turns into
            // a null result.
            return new MapPolygon(
                    id,
                    level,
                    flags,
                    coordinate,
                    priority,
                    PolygonKind.fromCode(typeCode),
                    new Polygon2(outer),
                    propertySet);
        } catch (Exception e) {
            Log2.exception("cannot read polygon " + id, e);
            return null;
        }
    }


    private static final CoordinateReader READER = new CoordinateReader();

    /**
     * The blob fromBlob reads: type, priority, level and flags, the stored coordinate, the outline
     * (a point count and the points), then the properties.
     */
    public byte[] toBytes() {
        ByteAccumulator out = new ByteAccumulator();
        out.writeInt(getTypeCode2());
        out.writeInt(getPriority());
        out.writeInt(getLevel());
        out.writeInt(getFlags2());
        GeoPoint coordinate = getStoredCoordinate();
        // Coordinates are written as latitude, then longitude, for the stored point and for every
        // outline point.
        out.writePair(coordinate.latitude, coordinate.longitude);
        // Without geometry an empty outline is written, so the blob still carries a point count of
        // zero.
        Polyline3 outline = polygonData == null ? new Polyline3(0) : new Polyline3(0).appendPointCollection(polygonData.getPointList().getItems());
        out.writeInt(outline.size());
        for (GeoPoint point : (Iterable<GeoPoint>) outline) {
            out.writePair(point.latitude, point.longitude);
        }
        getProperties().encode(out);
        return out.toBytes();
    }

    public GeoPoint getCenter() {
        Bounds bounds = getMetadata();
        // The centre of the geometry's bounds is used when geometry exists, otherwise the stored
        // coordinate.
        return (bounds == null) ? getStoredCoordinate() : bounds.center;
    }

    /**
     * Flag bits: 1 bridge, 2 canoe, 4 ramp, 8 tunnel, 16 blocked; for example, flags 9 reports
     * both bridge and tunnel.
     */
    public static boolean hasBridgeFlag(int flags) {
        return (flags & 1) != 0;
    }

    public static boolean hasTunnelFlag(int flags) {
        return (flags & 8) != 0;
    }


    public static boolean hasRampFlag(int flags) {
        return (flags & 4) != 0;
    }

    public static boolean hasBlockedFlag(int flags) {
        return (flags & 16) != 0;
    }

    public static boolean hasCanoeFlag(int flags) {
        return (flags & 2) != 0;
    }

    private static MapDatabase defaultResolver() {
        return MapDatabase.getInstance();
    }

    public GeoPoint getCoordinate() {
        // Unlike getCenter, this asks the polygon for its own centre rather than the centre of its
        // bounds.
        return (polygonData == null)
                ? getStoredCoordinate() : polygonData.getCentre();
    }

    public PolygonKind getPolygonKind() {
        return PolygonKind.fromCode(getTypeCode2());
    }

    public String getDisplayName(int currentWay) {
        // Without a map database, the result is p- followed by the id; otherwise the name for the
        // requested language and the name for this polygon's level are joined by
        // StringUtils.joinWithParens.
        if (defaultResolver() == null) {
            return "p-" + getHashBase();
        }
        final String levelName = getNameForLanguage(currentWay);
        final String selectedName = getNameForLanguage(getLevel());
        return StringUtils.joinWithParens(levelName, selectedName);
    }

    public int getFlags2() {
        return FLAGS_PROPERTY.readValue(this);
    }

    @Override
    public int getHashBase() {
        return ID_PROPERTY.read(this);
    }

    public GeoPoint getStoredCoordinate() {
        return COORDINATE_PROPERTY.readPoint(this);
    }

    public String getName2() {
        // With no map database loaded, this logs and returns an empty string instead of a name.
        if (MapDatabase.getInstance() == null) {
            Log2.error("no map, so no name for polygon " + getHashBase());
            return "";
        }
        return MapDatabase.getInstance().getLocationName(getPriority()).getTextForLanguage(getLevel());
    }

    public String getNameForLanguage(int language) {
        if (defaultResolver() == null) {
            return "p-" + getHashBase();
        }
        MapDatabase mapProvider = MapDatabase.getInstance();
        return formatName(mapProvider, language);
    }

    public String formatName(MapDatabase mapDatabase, int currentWay) {
        // mapDatabase must be non-null; getNameForLanguage checks the singleton before calling
        // this.
        return mapDatabase.getLocationName(getPriority()).getTextFor(currentWay, getLevel());
    }

    @Override
    protected Store getPropertyStore() {
        return PROPERTY_MAPPING;
    }

    public LocalizedNames getMapPolygon() {
        return getMapPolygon(defaultResolver());
    }

    public LocalizedNames getMapPolygon(MapDatabase mapDatabase) {
        return mapDatabase.getLocationName(getPriority());
    }

    public int getTypeCode2() {
        return TYPE_PROPERTY.readValue(this);
    }

    public boolean hasSubtype() {
        return getPriority() != 0;
    }

    public boolean isSupportedType() {
        return PolygonKind.isSupported(getTypeCode2());
    }

    public boolean isTunnelType() {
        return getTypeCode2() == 33;
    }

    public boolean isRampType() {
        return getTypeCode2() == 55;
    }

    public boolean isBlocked() {
        return hasBlockedFlag(getFlags2());
    }

    @Override
    public String describe() {
        return "Polygon of type " + PolygonKind.fromCode(getTypeCode2()).getName() +
                " with ID " + getHashBase();
    }

    public boolean isBorderType() {
        return getTypeCode2() == 32;
    }

    @Override
    public Bounds getMetadata() {
        return (polygonData == null) ? null : polygonData.getBounds();
    }

    public boolean isWaterway() {
        int code = getTypeCode2();
        return (code == 31) ||
                (code == 22);
    }

    public int getRoundedArea() {
        // Requires non-null polygonData; the width in kilometres is rounded to the nearest
        // integer.
        return (int) Math.round(polygonData.getWidthKm());
    }

    public RouteQuery toMapObject(MapDatabase mapDatabase,
                                  GeoPoint currentLocation,
                                  RouteQuery.SearchMode mode,
                                  SearchRadius searchRadius,
                                  PropertySet propertySet) {
        // Without a database an empty LocalizedNames is used, so the result still gets built.
        LocalizedNames name = mapDatabase == null ?
                new LocalizedNames() :
                mapDatabase.getLocationName(getPriority());
        GeoPoint storedCoordinate = getStoredCoordinate();
        LocationType unitSystem = LocationType.fromCode(getPolygonKind().getValue());
        double altitude = propertySet.getDoubleFor13();
        double speed = propertySet.getDoubleFor12();
        int code = propertySet.getIntFor59();
        // A zero value from getIntFor59 on a restricted polygon is replaced by 4.
        if ((code == 0) && isRestricted()) {
            code = 4;
        }
        // The distance argument is measured from currentLocation to the stored coordinate and
        // truncated to int.
        RouteQuery mapObject = new RouteQuery(
                getFlags(),
                getLevel(),
                searchRadius,
                unitSystem,
                Integer.valueOf(code),
                storedCoordinate,
                getRawChannel(),
                getPrimaryChannel(),
                altitude,
                speed,
                0.0,
                name,
                mode,
                "",
                getDestinationName(),
                getMetadata(),
                (int)(currentLocation.distanceTo(storedCoordinate)),
                polygonData,
                this);
        // The polygon id is attached as option 51, so the result can be traced back to this
        // polygon.
        mapObject.addOption(51, getHashBase());
        return mapObject;
    }

    @Override
    public boolean equals(Object other) {
        // Equality uses only the id, so two polygons with the same id but different geometry are
        // equal.
        return (other instanceof MapPolygon) &&
                (this.getHashBase() == ((MapPolygon) other).getHashBase());
    }

    public LocationType getUnitSystem() {
        return LocationType.fromCode(getPolygonKind().getValue());
    }

    public double getSize() {
        // getSquaredSize returns the polygon area, so this is its square root: an area of 4 gives
        // 2, and no geometry gives 0.
        return Math.sqrt(getSquaredSize());
    }

    @Override
    public boolean isRestricted() {
        // Restricted when the parent says so, or when MarinaRules classifies getLimit() as a
        // restricted kind.
        if (super.isRestricted()) {
            return true;
        }
        if (MarinaRules.isRestrictedKind(getLimit())) {
            return true;
        }
        return false;
    }

    public double getSquaredSize() {
        return (polygonData == null) ? 0.0 : polygonData.getArea();
    }

    @Override
    public int getIndex() {
        return getHashBase();
    }

    public final Polygon2 getPolygonData() {
        return polygonData;
    }

    public MapPolygon withPolygonData(Polygon2 polygonData) {
        // The copy keeps the id, level, flags, stored coordinate, priority, kind and the current
        // getProperties(); only the geometry changes.
        return new MapPolygon(
                getIndex(),
                getLevel(),
                getFlags2(),
                getStoredCoordinate(),
                getPriority(),
                getPolygonKind(),
                polygonData,
                getProperties());
    }

    @Override
    public int getLevel() {
        return LEVEL_PROPERTY.readValue(this);
    }

    public boolean contains(GeoPoint geoPoint) {
        // Requires non-null polygonData.
        return polygonData.containsPoint(geoPoint);
    }

    @Override
    public boolean isAreaPositive() {
        // True only when geometry exists and its area is above zero.
        return getSquaredSize() > 0.0;
    }

    @Override
    public int getPriority() {
        return SUBTYPE_PROPERTY.read(this);
    }
}
