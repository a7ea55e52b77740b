package com.obsatro.online.sdk.common.internal;

public class SegmentProfile {
    public Arc boat;
    /** The waterway type (class) of the arc. */
    public int stepCount;
    /** The pass on the arc, as Arc.getKind codes it (11 lock, 12 bridge, 13 carry, 16 movable bridge). */
    public int dimension;
    public int mask;
    public double consumption;
    public double distance;
    /** Water depth in metres, 0 when unknown. */
    public double maxSpeed;
    /** Clearance under the (closed) bridge in metres, 0 when unknown. */
    public double sideSpeed;
    public double turnRate;
    /** The speed limit in m/s; infinite when the arc has none. */
    public double planingSpeed;
    /** Speed of the current in m/s along the direction of travel: negative against it. */
    public double length;
    /** Width of the waterway or pass in metres, 0 when unknown. */
    public double width;
    /** Clearance under an opened movable bridge in metres, 0 when unknown. */
    public double openClearance;
    public double offset;
    public TimedNode startCurve;
    public TimedNode endCurve;
    public GeoPoint transition;
    public GeoPoint startPoint;
    public GeoPoint endPoint;
    /**
     * Lazily computes the angle between the endpoints. load resets it, so an angle from an
     * earlier segment is never reused.
     */
    private final LazyHolder cache = new LazyHolder(new Supplier() {
        @Override // com.obsatro.online.sdk.common.internal.Supplier
        public Double getValue() {
            return Double.valueOf(SegmentProfile.this.startPoint.angleRadiansTo(SegmentProfile.this.endPoint));
        }
    });

    public boolean hasFlag(int flag) {
        return MarinaRules.matches(this.mask, flag);
    }

    /**
     * Reverses the arc when needed so that it always starts at startNode. All copied arc values
     * therefore follow the direction of travel.
     */
    public void load(Arc arc, TimedNode startNode, TimedNode endNode, Node startPosition, Node endPosition) {
        boolean reversed = startNode.getNodeId() != arc.getFromNodeId();
        if (reversed) {
            arc = arc.reversed();
        }
        this.boat = arc;
        this.startCurve = startNode;
        this.endCurve = endNode;
        this.offset = 0.0d;
        this.stepCount = arc.getRoadClass();
        this.dimension = arc.getKind();
        this.consumption = arc.getConsumption();
        this.startPoint = startPosition.getPoint();
        this.endPoint = endPosition.getPoint();
        this.distance = this.startPoint.distanceTo(this.endPoint);
        this.transition = this.startPoint.midpoint(this.endPoint);
        // Properties 12 (depth) and 9 (widthMeters), as MarinaRules.getPropertyName names them.
        this.maxSpeed = arc.getScaledValue(12);
        this.sideSpeed = arc.getClearance();
        this.turnRate = arc.getTurnRate();
        double speedLimit = arc.getSpeedLimitMetersPerSecond();
        this.planingSpeed = speedLimit > 0.0 ? speedLimit : Double.POSITIVE_INFINITY;
        this.mask = arc.getFlags();
        // The map gives the current along the arc's own direction; reversed() keeps it as stored.
        this.length = reversed ? -arc.getSideSpeed() : arc.getSideSpeed();
        this.width = arc.getScaledValue(9);
        this.openClearance = arc.getMaxHeight();
        // Must come after the endpoints are replaced.
        this.cache.clear();
    }

    public SegmentProfile(Arc arc, TimedNode startNode, TimedNode endNode, Node startPosition, Node endPosition) {
        load(arc, startNode, endNode, startPosition, endPosition);
    }

    /**
     * Leaves every field unset. load must run before the cache or the points are used.
     */
    public SegmentProfile() {
    }
}
