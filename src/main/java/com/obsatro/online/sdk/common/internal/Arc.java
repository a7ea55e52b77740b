package com.obsatro.online.sdk.common.internal;

/**
 * A waterway arc of the routing graph, as the map keeps it in its planarcs table: the two nodes it
 * joins, its waterway type, the pass it crosses (a lock, bridge, ramp ... as a code that
 * LocationType.fromLegacyCode reads, 0 for open water), its course and its properties (keys as
 * MarinaRules.getPropertyName names them).
 * <p>
 * The blob holds the from node, the to node, the type and the pass as ints, then the course as a
 * point count and that many coordinates, then the properties as PropertySet.decode reads them;
 * toBytes writes the same layout.
 */
public class Arc extends RouteInfo {

    private static final Context2 LAYOUT = new Context2(AbstractTimedCounter.initialClockValue);
    private static final IntProperty ID = new IntProperty(LAYOUT);
    private static final IntProperty FROM_NODE = new IntProperty(LAYOUT);
    private static final IntProperty TO_NODE = new IntProperty(LAYOUT);
    private static final IntegerSlot TYPE = new IntegerSlot(LAYOUT);
    private static final IntegerSlot PASS = new IntegerSlot(LAYOUT);
    // The property store grows the record, so it must stay the last field.
    private static final Store PROPERTIES = new Store(LAYOUT);
    private static final int SIZE = LAYOUT.getSize();

    /** Shared by all decodes, so fromBlob is synchronized. */
    private static final CoordinateReader READER = new CoordinateReader();

    /** Pass codes, as LocationType.fromLegacyCode reads them. */
    public static final int PASS_NONE = 0;
    public static final int PASS_LOCK = 11;
    public static final int PASS_BRIDGE = 12;
    public static final int PASS_CANOE_CARRY = 13;
    public static final int PASS_FERRY = 14;
    public static final int PASS_RAMP = 15;
    public static final int PASS_MOVABLE_BRIDGE = 16;
    public static final int PASS_AQUEDUCT = 17;
    public static final int PASS_TUNNEL = 19;
    public static final int PASS_RAPID = 20;

    /** Waterway types up to this one are canals (LocationType.fromCode gives CANAL). */
    public static final int MAX_CANAL_TYPE = 10;

    /** Waterway types from this one up are big canals for commercial shipping. */
    public static final int BIG_CANAL_TYPE = 8;

    /** An arc of no type, course or properties: the current arc of progress on an empty route. */
    public static final Arc DEFAULT = new Arc(0, 0, 0, 0, PASS_NONE, null, PropertySet.EMPTY);

    private final Polyline3 course;

    public Arc(int id, int fromNodeId, int toNodeId, int type, int pass, Polyline3 course, PropertySet properties) {
        super(SIZE, properties);
        ID.write(this, id);
        FROM_NODE.write(this, fromNodeId);
        TO_NODE.write(this, toNodeId);
        TYPE.writeValue(this, type);
        PASS.writeValue(this, pass);
        this.course = course == null ? new Polyline3(0) : course;
    }

    /**
     * A null blob is logged and gives null, as for the other map records.
     */
    public static synchronized Arc fromBlob(int id, byte[] blob) {
        if (blob == null) {
            Log2.warn("blob is null for id:" + id);
            return null;
        }
        try {
            READER.setData(blob);
            int fromNodeId = READER.readInt();
            int toNodeId = READER.readInt();
            int type = READER.readInt();
            int pass = READER.readInt();
            Polyline3 course = READER.readPolyline();
            PropertySet properties = PropertySet.decode(READER);
            return new Arc(id, fromNodeId, toNodeId, type, pass, course, properties);
        } catch (Exception e) {
            Log2.exception("cannot read arc " + id, e);
            return null;
        }
    }

    /**
     * The blob fromBlob reads.
     */
    public byte[] toBytes() {
        ByteAccumulator out = new ByteAccumulator();
        out.writeInt(getFromNodeId());
        out.writeInt(getToNodeId());
        out.writeInt(getRoadClass());
        out.writeInt(getKind());
        out.writeInt(this.course.size());
        for (GeoPoint point : (Iterable<GeoPoint>) this.course) {
            out.writePair(point.latitude, point.longitude);
        }
        getProperties().encode(out);
        return out.toBytes();
    }

    @Override
    protected Store getPropertyStore() {
        return PROPERTIES;
    }

    @Override
    public int getHashBase() {
        return getId();
    }

    public int getId() {
        return ID.read(this);
    }

    public int getFromNodeId() {
        return FROM_NODE.read(this);
    }

    public int getToNodeId() {
        return TO_NODE.read(this);
    }

    /**
     * The waterway type (class) of the arc.
     */
    public int getRoadClass() {
        return TYPE.readValue(this);
    }

    public int getKind() {
        return PASS.readValue(this);
    }

    /**
     * The same arc run the other way: nodes swapped, course reversed, and the one-way bits
     * (TO_FROM and FROM_TO) swapped.
     */
    public Arc reversed() {
        Polyline3 back = new Polyline3(this.course.size());
        for (int i = this.course.size() - 1; i >= 0; i--) {
            back.addPoint(this.course.getPoint(i));
        }
        PropertySet properties = getProperties();
        int flags = getFlags();
        int swapped = (flags & ~3) | ((flags & 1) << 1) | ((flags & 2) >> 1);
        properties.setProperty(21, swapped);
        return new Arc(getId(), getToNodeId(), getFromNodeId(), getRoadClass(), getKind(), back, properties);
    }

    /**
     * The course, or the straight line between the nodes when the map keeps no course.
     */
    public Polyline4 getGeometry(MapDatabase map) {
        if (this.course.size() >= 2 || map == null) {
            return new Polyline4(this.course);
        }
        Polyline4 line = new Polyline4(2);
        line.add(getStartPoint(map));
        line.add(getEndPoint(map));
        return line;
    }

    /**
     * The node the arc starts from.
     */
    public Node startNode(MapDatabase map) {
        return map.getRegionById(getFromNodeId());
    }

    /**
     * The node the arc leads to.
     */
    public Node endNode(MapDatabase map) {
        return map.getRegionById(getToNodeId());
    }

    public GeoPoint getStartPoint(MapDatabase map) {
        if (this.course.size() > 0) {
            return this.course.first();
        }
        return map.getRegionById(getFromNodeId()).getPoint();
    }

    public GeoPoint getEndPoint(MapDatabase map) {
        if (this.course.size() > 0) {
            return this.course.last();
        }
        return map.getRegionById(getToNodeId()).getPoint();
    }

    /**
     * Length of the arc in meters, along its course.
     */
    public double getDistance(MapDatabase map) {
        return getGeometry(map).getLength();
    }

    /**
     * The point that stands for the arc, such as the lock or bridge on it: halfway along the
     * course.
     */
    public GeoPoint getPoint(MapDatabase map) {
        Polyline4 line = getGeometry(map);
        if (line.size() == 0) {
            return null;
        }
        return line.getPointAt(line.getLength() / 2.0);
    }

    /**
     * Where the arc is, for warnings and lists: the location the map gives it, or else its point
     * halfway along the course (see getPoint).
     */
    public GeoPoint getLocation(MapDatabase map) {
        GeoPoint location = getLocation();
        return location != null ? location : getPoint(map);
    }

    /**
     * The direction in degrees of the course at the arc's point (see getPoint), as a projection
     * gives it in DistanceBearing's fifth argument.
     */
    public double getDistanceTo(MapDatabase map) {
        return getGeometry(map).createSession(getPoint(map)).distance;
    }

    /**
     * The straight segment from the first to the last point of the course.
     */
    public LineSegment getSegment() {
        if (this.course.size() == 0) {
            return LineSegment.EMPTY;
        }
        return new LineSegment(this.course.first(), this.course.last());
    }

    /**
     * The stored location (property 6), or else the middle of the course.
     */
    @Override
    public GeoPoint getLocation() {
        GeoPoint location = super.getLocation();
        if (location != null || this.course.size() == 0) {
            return location;
        }
        return this.course.pointAtDistance(this.course.getLength() / 2.0);
    }

    public boolean isLock() {
        return getKind() == PASS_LOCK;
    }

    public boolean isBridge() {
        return getKind() == PASS_BRIDGE || getKind() == PASS_MOVABLE_BRIDGE;
    }

    /**
     * A pass where a ship has to stop and wait: a movable bridge or a lock.
     */
    public boolean isStop() {
        return getKind() == PASS_MOVABLE_BRIDGE || isLock();
    }

    public boolean isCanal() {
        return getRoadClass() > 0 && getRoadClass() <= MAX_CANAL_TYPE;
    }

    public boolean isBigCanal() {
        return isCanal() && getRoadClass() >= BIG_CANAL_TYPE;
    }

    /**
     * Arcs that can be passed in at least one direction.
     */
    public boolean isNavigable() {
        return !isPermanentlyClosed();
    }

    /**
     * Neither direction is open (flags bits TO_FROM and FROM_TO both clear).
     */
    public boolean isPermanentlyClosed() {
        return !MarinaRules.isDirectional(getFlags());
    }

    /**
     * Open water: at sea or on a lake or other water area, rather than on a canal or river.
     */
    public boolean isOpenWater() {
        if (isInSea()) {
            return true;
        }
        try {
            LocationType kind = LocationType.fromCode(getRoadClass());
            return kind == LocationType.WATER_AREA || kind == LocationType.SEA;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Commercial shipping (cargo) may not pass.
     */
    public boolean hasCargoRestriction() {
        return !MarinaRules.allowsCargo(getFlags());
    }

    public boolean isDangerousCrossing() {
        return hasProperty(54);
    }

    public boolean needsActualMap() {
        return hasProperty(53);
    }

    /**
     * Lies in a traffic separation scheme (rule code 2304, TSS).
     */
    public boolean isTrafficSeparation() {
        return MarinaRules.matchesRuleCode(getFlags(), 2304);
    }

    /**
     * A lock or bridge that the skipper operates himself (operation type 2).
     */
    public boolean isSelfOperated() {
        return getIntProperty(61) == 2;
    }

    /**
     * Passes that are never closed: no direction restriction and no timetable.
     */
    public boolean isUnconditional() {
        return !hasUsXorThem() && getTimetableId() == null && !hasRestrictedRule();
    }

    /**
     * Passes with no operating times and no restriction can always be passed.
     */
    public boolean isAlwaysPassable() {
        return !isStop() && isUnconditional();
    }

    /**
     * Locks and movable bridges with a known delay make the ship wait.
     */
    public boolean hasWaitingTime() {
        return isStop() && (delayOverride() > 0 || getTimetableId() != null);
    }

    /**
     * A permit for the scope is needed here. For Flanders, the geocoder also places arcs whose
     * flags do not say so.
     */
    public boolean matchesPermit(Scope scope, RouteGeocoder geocoder) {
        if (isRegion(scope)) {
            return true;
        }
        if (scope == Scope.FLANDERS && geocoder != null && getLocation() != null) {
            return "VL".equalsIgnoreCase(geocoder.getStateName(getLocation()));
        }
        return false;
    }

    /**
     * The access type (property 60) that AccessTable checks a vessel type against.
     */
    public int getAccessCode() {
        return getIntProperty(60);
    }

    /**
     * Clearance of a bridge, in meters (property 10, height).
     */
    public double getClearance() {
        return getScaledValue(10);
    }

    /**
     * The maximum height in meters (property 11).
     */
    public double getMaxHeight() {
        return getScaledValue(11);
    }

    /**
     * Lock delay in seconds (property 24); 0 when unknown.
     */
    public int delayOverride() {
        return getIntProperty(24);
    }

    /**
     * A lock whose delay is given by the map needs no extra factor for its type.
     */
    public boolean ignoresTypeFactor() {
        return delayOverride() > 0;
    }

    /**
     * The id of the timetable (property 5), or null.
     */
    public Integer getTimetableId() {
        return NumberUtils.nullIfZero(getIntProperty(5));
    }

    /**
     * Has a timetable and is a pass for which the time of day matters (time scale above 0).
     */
    public boolean hasOperatingTimes(double timeScale) {
        return timeScale > 0.0 && getTimetableId() != null;
    }

    /**
     * True when the pass is shorter than the given ship length, so the ship does not fit: the
     * maximum length is property 27 (length at high tide).
     */
    public boolean exceedsLength(double shipLength) {
        double length = getWidth();
        return length > 0.0 && shipLength > length;
    }

    /**
     * The arc holds a pass (a lock, a bridge or another structure) longer than the given ship
     * length, or of unknown length: a pass the ship goes through, which a route lists as a stop.
     * A plain stretch of waterway never does, however long its course.
     */
    public boolean isLongerThan(double length) {
        return isExempt() && !exceedsLength(length);
    }

    /**
     * Big canals are not avoided where they are the only way: arcs with a pass.
     */
    public boolean isExempt() {
        return getKind() != PASS_NONE;
    }

    /** Speed of the current in m/s (property 14). */
    public double getSideSpeed() {
        return getScaledValue(14);
    }

    /** Direction of the stream in degrees (property 15). */
    public double getTurnRate() {
        return getScaledValue(15);
    }

    /** Maximum speed for empty cargo ships in km/h (property 23). */
    public double getConsumption() {
        return getScaledValue(23);
    }

    public String getLocalizedName(MapDatabase map, int language) {
        return getNameOrDefault(map, language, "");
    }

    /**
     * The name (property 25) in the language, or def when it has none.
     */
    public String getNameOrDefault(MapDatabase map, int language, String def) {
        int nameId = getPriority();
        if (map == null || nameId == 0) {
            return def;
        }
        String name = map.getLocationName(nameId).getTextFor(language, getLevel());
        return name == null || name.isEmpty() ? def : name;
    }

    /**
     * The object name (property 1), such as the name of the lock or bridge, or "".
     */
    public String getCategoryName(MapDatabase map, int language) {
        int objectNameId = getIntProperty(1);
        if (map == null || objectNameId == 0) {
            return "";
        }
        return map.getLocationName(objectNameId).getTextFor(language, getLevel());
    }

    /**
     * A line for lists of the arcs on a route: the object's name (such as the lock's name) and,
     * for a passage, its kind in words, e.g. "Oranjesluizen, lock"; "" for a plain waterway
     * without an object name.
     */
    public String describe(MapDatabase map, int language) {
        String kind = getKind() == PASS_NONE ? "" : KeyCodes.featureTypeText(LocationType.fromLegacyCode(getKind()), language);
        return StringUtils.joinWithComma(getCategoryName(map, language), kind);
    }

    /**
     * A search hit for this arc, placed at its point, at the distance from the given location.
     */
    public RouteQuery toMapObject(MapDatabase map, GeoPoint location, LocationType type, SearchRadius searchRadius) {
        LocalizedNames names = map == null || getPriority() == 0 ? new LocalizedNames() : map.getLocationName(getPriority());
        GeoPoint point = getPoint(map);
        Polyline4 line = getGeometry(map);
        RouteQuery query = new RouteQuery(getFlags(), searchRadius.language, searchRadius, type, getIntProperty(59),
                point, getRawChannel(), getPrimaryChannel(), getSpeedLimit(), getScaledValue(12), getClearance(), names,
                RouteQuery.SearchMode.ALONG, "", getDestinationName(), line.getBounds(),
                location == null ? 0.0 : location.distanceTo(point), null, new Filterable() {
                    @Override
                    public boolean isFiltered() {
                        return isPermanentlyClosed();
                    }
                });
        query.addOption(51, getId());
        return query;
    }

    /**
     * Length of the course in meters.
     */
    public double getStyleMetric() {
        return this.course.getLength();
    }

    /**
     * The name in the language from the current map, or null.
     */
    public String getText(int language) {
        String name = getNameOrDefault(MapDatabase.getInstance(), language, "");
        return name.isEmpty() ? null : name;
    }

    /**
     * The name (property 25), read like the other texts of a map object (getText(int, String)),
     * or "" when it has none: the bridge's, lock's or waterway's name in lists and titles.
     */
    public String getName() {
        return getText(getPriority(), "");
    }

    public String toDebugString() {
        return "arc " + getId() + " " + getFromNodeId() + "->" + getToNodeId() + " type " + getRoadClass()
                + " pass " + getKind() + " " + getProperties();
    }

    @Override
    protected String describe() {
        return toDebugString();
    }

    /**
     * Arcs with the same id are equal.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Arc && ((Arc) other).getId() == getId();
    }

    /**
     * Lock delay in milliseconds, or null when unknown.
     */
    public Integer getDelayMillis() {
        return NumberUtils.nullIfZero(delayOverride() * 1000);
    }

    /**
     * Lock delay in seconds, or null when unknown.
     */
    public Integer getTimeSeconds() {
        return NumberUtils.nullIfZero(delayOverride());
    }

    /**
     * The longitude scale (cosine of the latitude) at the middle of the arc's segment.
     */
    public Double getRatio() {
        return getSegment().getRatio();
    }

    /**
     * Has a known clearance (a bridge's height), as getClearance gives it.
     */
    public boolean hasDuration() {
        return getClearance() != 0.0;
    }

    /**
     * Needs a local permit.
     */
    public boolean hasExitName() {
        return isRegion(Scope.LOCAL);
    }
}
