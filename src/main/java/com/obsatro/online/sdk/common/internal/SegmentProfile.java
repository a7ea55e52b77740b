package com.obsatro.online.sdk.common.internal;

public class SegmentProfile {
    public Arc boat;
    public int stepCount;
    public int dimension;
    public int mask;
    public double consumption;
    public double distance;
    public double maxSpeed;
    public double sideSpeed;
    public double turnRate;
    public double planingSpeed;
    public double length;
    public double offset;
    public TimedNode startCurve;
    public TimedNode endCurve;
    public GeoPoint transition;
    public GeoPoint startPoint;
    public GeoPoint endPoint;
    /**
     * Lazily computes the central angle between the endpoints. load resets it, so an angle from an
     * earlier segment is never reused.
     */
    private final ValueCache cache = new ValueCache(new Supplier() {
        @Override // com.obsatro.online.sdk.common.internal.Supplier
        public Double getValue() {
            return Double.valueOf(SegmentProfile.this.startPoint.centralAngleTo(SegmentProfile.this.endPoint));
        }
    });

    public boolean hasFlag(int flag) {
        return FlagUtil.matches(this.mask, flag);
    }

    /**
     * Reverses the arc when needed so that it always starts at startNode. All copied arc values
     * therefore follow the direction of travel.
     */
    public void load(Arc arc, TimedNode startNode, TimedNode endNode, Node startPosition, Node endPosition) {
        if (startNode.getNodeId() != arc.getStartNodeId()) {
            arc = arc.reversed();
        }
        this.boat = arc;
        this.startCurve = startNode;
        this.endCurve = endNode;
        this.offset = 0.0d;
        this.stepCount = arc.getStepCount();
        this.dimension = arc.getDimension();
        this.consumption = arc.getConsumption();
        this.startPoint = startPosition.getPoint();
        this.endPoint = endPosition.getPoint();
        this.distance = this.startPoint.distanceTo(this.endPoint);
        this.transition = this.startPoint.midpoint(this.endPoint);
        this.maxSpeed = arc.getMaxSpeed();
        this.sideSpeed = arc.getSideSpeed();
        this.turnRate = arc.getTurnRate();
        this.planingSpeed = arc.getPlaningSpeed();
        this.mask = arc.getMask();
        this.length = arc.getLength();
        // Must come after the endpoints are replaced.
        this.cache.reset();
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
