/*
 * Decides whether a vessel may use a map segment and adds cost to an offset the caller supplies.
 * The constructor copies the route conditions and the vehicle into final fields and merges the
 * database's obstructions into a local index. evaluate then runs hard checks that return a failure
 * status at the first hit. Between those checks it adds to offset.vertical or sets it, and at the
 * end it scales the total. findObstruction, which evaluate uses, picks the obstruction that
 * matches the segment's id and date.
 */
package com.obsatro.online.sdk.common.internal;

public class VesselRoutingRule extends RoadRestriction {
    private final boolean allowedClasses[];

    private final boolean isCanoe;
    private final boolean liftable;
    private final double maxWidth;
    private final double maxDepth;
    private final double clearanceHeight;

    private final boolean hasEngineRestriction;
    private final boolean isLocal;
    private final boolean isResidential;
    private final boolean checkDepth;
    /**
     * Filled once in the constructor from the database's obstruction list and afterwards only read
     * by findObstruction.
     */
    private final UniqueIdList obstructionIndex = new UniqueIdList();

    private final boolean isPedestrianMode;

    public VesselRoutingRule(MapDatabase mapDatabase, RoutingContext context) {
        super(mapDatabase, context, "vessel");
        obstructionIndex.mergeWith(mapDatabase.getObstructionList());
        RouteConditions options = context.conditions;

        VehicleProfile vehicle = options.vehicle;
        // Lookup table indexed by a segment's stepCount in evaluate; a stepCount outside its
        // length throws ArrayIndexOutOfBoundsException.
        allowedClasses = AccessTable.getAllowedClasses(vehicle.vehicleType, options.allowsChallenging);

        isCanoe = options.vehicle.vehicleType == BoatType.CANOE;
        // True only for a canoe when challenging routes are allowed; case 13 in evaluate rejects
        // the segment whenever this is false.
        liftable = isCanoe && options.allowsChallenging;
        maxWidth = vehicle.widthMetres;
        maxDepth = vehicle.heightMetres;
        clearanceHeight = options.getVehicleSpeed();
        isPedestrianMode = context.conditions.vehicle.vehicleType.isPedestrian();
        hasEngineRestriction = context.conditions.vehicle.usesLiquidFuel();
        isLocal = context.conditions.containsVehicleFilter(Scope.LOCAL);
        isResidential = context.conditions.alwaysTrue();
        checkDepth = context.conditions.respectsHeight;
    }

    @Override
    public RoadRestriction.Status2 evaluate(SegmentProfile p, MutableOffset offset) {
        // The checks that return run in this order, so when a segment fails several of them, the
        // earliest one decides the status reported.
        if (!this.allowedClasses[p.stepCount]) {
            return RoadRestriction.Status2.TOO_CHALLENGING;
        }

        if (this.isPedestrianMode && MarinaRules.hasRestrictedRule(p.mask) && MarinaRules.isNoAccessOrJetski(p.stepCount)) {
            offset.vertical += 172800.0D;
        }

        // A maxSpeed of zero or less on the segment skips this comparison, just as a zero width
        // skips the next one.
        if ((this.checkDepth) && (p.maxSpeed > 0.0D) && (this.maxDepth > p.maxSpeed)) {
            return RoadRestriction.Status2.TOO_SHALLOW;
        }

        if ((p.width != 0.0D) && (this.maxWidth > p.width)) {
            return RoadRestriction.Status2.TOO_NARROW;
        }

        if ((!this.isLocal) && ((p.mask & 0x2000) != 0)) {
            // This assigns rather than adds, so any penalty already added above is replaced by
            // this value.
            offset.vertical = 86400.0D;
        }

        if (this.isPedestrianMode) {
            if ((!this.profile.conditions.ignoreOnlySportsAccess) && (!RouteInfo.allowsSport(p.mask))) {
                offset.vertical = 86400.0D;
            }
        } else if ((!this.profile.conditions.ignoreNoSportsAccess) && (!RouteInfo.allowsCargo(p.mask))) {
            offset.vertical = 86400.0D;
        }

        if ((!this.profile.conditions.ignoreNoEngineAccess) && (this.hasEngineRestriction) && (!RouteInfo.allowsEngine(p.mask))) {
            return RoadRestriction.Status2.ENGINE_FORBIDDEN;
        }

        // Looked up before the switch because case 16 also reads it; an obstruction that is not
        // blocking is kept for that check.
        Obstruction obstruction = findObstruction(p);
        if ((obstruction != null) && (obstruction.isBlocking())) {
            return RoadRestriction.Status2.OBSTRUCTION;
        }

        // segment type codes
        switch (p.dimension) {
            case 12: {
                if ((p.sideSpeed != 0.0D) && (this.clearanceHeight > p.sideSpeed)) {
                    return RoadRestriction.Status2.BRIDGE_TOO_LOW;
                }
                break;
            }
            case 11: {
                if ((p.mask & 0x1000) != 0 && (!this.isResidential)) {
                    offset.vertical += 172800.0D;
                }
                if ((this.isCanoe) && (p.stepCount <= 5)) {
                    offset.vertical += 172800.0D;
                }
                break;
            }
            case 13: {
                if (!this.liftable) {
                    return RoadRestriction.Status2.BOAT_NOT_LIFTED;
                }
                break;
            }
            case 16: {
                if ((p.openClearance != 0.0D) && (this.clearanceHeight > p.openClearance)) {
                    return RoadRestriction.Status2.BRIDGE_TOO_LOW;
                }
                if (p.boat.isAlwaysPassable()) {
                    // Returning here skips the waiting-time penalty and both multipliers below, so
                    // offset keeps only what was set earlier.
                    return RoadRestriction.Status2.OK;
                }
                if (p.sideSpeed != 0.0D) {
                    if (this.clearanceHeight > p.sideSpeed) {
                        if (obstruction != null && obstruction.isTemporarilyClosed()) {
                            return RoadRestriction.Status2.TEMPORARILY_NOT_OPERATED;
                        }
                        if (p.boat.isPermanentlyClosed()) {
                            return RoadRestriction.Status2.PERMANENTLY_NOT_OPERATED;
                        }
                        if ((p.mask & 0x1000) != 0 && (!this.isResidential)) {
                            offset.vertical += 172800.0D;
                        }
                    }
                } else if ((p.mask & 0x1000) != 0 && (!this.isResidential)) {
                    offset.vertical += 172800.0D;
                }
            }
        }

        if (p.boat.hasWaitingTime()) {
            offset.vertical += 3600.0D;
        }

        if ((this.profile.conditions.qualityLevel > 0) && p.boat.isAvoid()) {
            // Scales every penalty gathered so far; with qualityLevel 2, for example, 86400.0
            // becomes 259200.0, and a zero offset stays zero.
            offset.vertical *= (this.profile.conditions.qualityLevel + 1);
        }

        if ((this.profile.conditions.strongCurrent > 0) && (p.length < 0.0D)) {
            // Only negative lengths trigger this; with a length of -2.0 and strongCurrent 1 the
            // factor is 2.0 * 2 = 4.0.
            offset.vertical *= (Math.abs(p.length) * (this.profile.conditions.strongCurrent + 1));
        }
        return RoadRestriction.Status2.OK;
    }

    private String formatCode(int code) {
        return CalendarDate.formatIsoDateDefault(code);
    }

    private Obstruction findObstruction(SegmentProfile segment) {
        // Returns null when obstructions are ignored, when none matches the boat id of the
        // segment, or when the match is not active on the date built from the segment's start
        // time.
        if (this.profile.conditions.ignoreObstructions) {
            return null;
        }

        Obstruction base = this.obstructionIndex.findByIdAndTag(segment.boat.getId());
        if (base == null) {
            return null;
        }

        // formatCode turns the integer time from startCurve into the string that isActiveOn
        // receives.
        String date = formatCode(segment.startCurve.getTime());
        if (base.isActiveOn(date)) {
            return base;
        }
        return null;
    }
}
