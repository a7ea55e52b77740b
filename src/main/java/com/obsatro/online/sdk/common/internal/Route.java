/*
 * Turns a planned sequence of map arcs for a vessel into a route result. The constructor orients
 * the arcs from the requested start, derives the node chain and its polyline, and asks
 * RouteProfileBuilder for a per-arc profile. It then builds the summary, the instruction list and
 * the restriction warnings in that order, because each later step reads what the earlier ones
 * filled in. Many small finders filter the arcs with a Matcher and map the hits to arc locations,
 * and buildRestrictions turns those locations into labelled RouteRestriction entries. A status
 * other than OK skips all of this, leaving the lists empty and summary and geometry null; the
 * public methods read this state to answer counts, points, text, key-value pairs and vessel
 * reports.
 */
package com.obsatro.online.sdk.common.internal;

import com.obsatro.online.sdk.common.internal.RouteInstruction.RouteInstructionType;
import com.obsatro.online.sdk.common.internal.RouteRestriction.RestrictionType;
import com.obsatro.online.sdk.common.internal.SunTimeCalculator.SunDirection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public class Route extends ObjectSerializer {

    /**
     * Shared placeholder built in the static initializer with status NULL, so its lists are empty
     * and its summary and geometry are null. isEmptyRoute compares by identity with this instance,
     * so a separately built route with the same contents is not treated as empty.
     */
    public static final Route EMPTY;
    /**
     * Created in the constructor over the same map database; every time zone lookup and
     * reverse-geocoded name in this class goes through it.
     */
    private final RouteGeocoder geocoder;
    /**
     * Profile points from RouteProfileBuilder, read by index alongside the arcs. buildSummary
     * reads the axes of the first point, buildInstructions reads the point at each arc index, and
     * pointAtDistance treats the first zAxis minus a later zAxis as the amount covered up to that
     * node.
     */
    private final BaseList axisPoints = new BaseList();
    /**
     * Arcs in travel order, each turned to run from its predecessor's end by orderArcs; stays
     * empty when the status is not OK.
     */
    public final List arcs = new ArrayList();
    /**
     * Ids chosen by collectArcIds from the ordered arcs; handed to ItemList together with the arcs
     * in toItemList.
     */
    public final Set arcIds = new HashSet();
    /**
     * Epoch seconds at construction, the base for getAgeSeconds.
     */
    private final int createdAt;
    /**
     * Node chain built by toNodes: for n arcs it holds n + 1 entries, the from node of each arc
     * plus the to node of the last.
     */
    public final List nodes = new ArrayList();
    /**
     * Filled once, at the end of the constructor, from buildRestrictions; stays empty if that step
     * throws or the status is not OK.
     */
    public final RestrictionList restrictions = new RestrictionList();
    /**
     * The request string given to the constructor; the four-argument constructor passes an empty
     * string.
     */
    public final String routeId;
    public final RoutingContext parameters;
    /**
     * Looked up for the requested start and end in the constructor, whatever the status, unlike
     * the node-based zones that buildSummary passes to TimeRange.
     */
    public final TimeZone startZone;
    public final TimeZone endZone;
    private final MapDatabase mapDatabase;
    /**
     * Built by buildInstructions(0) in the constructor. instructionsFor removes entries from this
     * same list, so its contents can shrink after construction.
     */
    final InstructionList instructions = new InstructionList();
    /**
     * A copy made through the RouteOptions copy constructor, or null when none was given.
     */
    public final RouteOptions options;
    public final RouteStatus status;
    /**
     * Null when the status is not OK or when buildSummary finds no arcs or no profile points;
     * several public methods dereference it without checking.
     */
    public final RouteSummary summary;
    /**
     * Node points in order, skipping null nodes; null when the status is not OK, which getBounds
     * and getGeometry replace with empty values.
     */
    private final Polyline4 geometry;
    /**
     * Process-wide counter shared by all routes; each construction, including the one for EMPTY,
     * takes the next value for id.
     */
    private static final AtomicInteger routeCount = new AtomicInteger();
    private final int id = routeCount.incrementAndGet();


    /**
     * Falls back to the default zone when there is no map database or the lookup throws, so a
     * single bad arc cannot abort timeZoneChangePoints; the failure is only logged with the arc
     * id.
     */
    private TimeZone timeZoneFor(final Arc arc) {
        try {
            MapDatabase map = this.mapDatabase;
            if (map == null) {
                return CodeFormatter.getDefaultZone();
            }
            GeoPoint location = map.getArcCoordinates(arc.getId());
            return this.timeZoneAt(location);
        } catch (Exception exception) {
            Log2.error("cannot get timezone for arc " + arc.getId() + ": " + exception);
            return CodeFormatter.getDefaultZone();
        }
    }

    /**
     * Adds warnings when the license filter is set, or when the conditions do not mention this
     * license at all. Only a license that is mentioned but not set is skipped. Each matching arc
     * location becomes one restriction.
     */
    private void addLicenseRestrictions(final RestrictionList list, final LicenseType license) {
        // licenseRestriction maps only KVB2 and BVSP; any other license gives NONE, and the loop
        // below then adds nothing.
        if (this.parameters.conditions.hasPoiFilter(license) || !this.parameters.conditions.containsPoiFilter(license)) {
            RestrictionType type = licenseRestriction(license);
            for (GeoPoint point : (List<GeoPoint>) this.licensePoints(license)) {
                if (type != RestrictionType.NONE) {
                    list.add(this.newRestriction(type, point));
                }
            }
        }
    }

    /**
     * Unlike the license and permit variants, this runs only when the rule's road filter is set.
     * Arcs carrying the rule become restrictions of the mapped type.
     */
    private void addRuleRestrictions(final RestrictionList list, final RuleType rule) {
        if (this.parameters.conditions.hasRoadFilter(rule)) {
            RestrictionType type = ruleRestriction(rule);
            for (GeoPoint point : (List<GeoPoint>) this.rulePoints(rule)) {
                if (type != RestrictionType.NONE) {
                    list.add(this.newRestriction(type, point));
                }
            }
        }
    }

    /**
     * Same pattern as addLicenseRestrictions: it runs when the vehicle filter for the scope is set
     * or not mentioned at all. The arc test also consults the geocoder through matchesPermit.
     */
    private void addPermitRestrictions(final RestrictionList list, final Scope scope) {
        if (this.parameters.conditions.hasVehicleFilter(scope) || !this.parameters.conditions.containsVehicleFilter(scope)) {
            RestrictionType type = permitRestriction(scope);
            for (GeoPoint point : (List<GeoPoint>) this.permitPoints(scope)) {
                if (type != RestrictionType.NONE) {
                    list.add(this.newRestriction(type, point));
                }
            }
        }
    }

    /**
     * Locations of the arcs that need an up-to-date map; buildRestrictions turns each one into a
     * NEED_ACTUAL_MAP warning.
     */
    public List actualMapPoints() {
        return this.arcsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.needsActualMap();
            }
        });
    }


    public TimeZone timeZoneAt(final GeoPoint point) {
        return this.geocoder.getTimeZone(point);
    }

    /**
     * Counts bridge instructions in the given list; countBridgesInstance applies it to this
     * route's current instructions, which instructionsFor may already have shortened.
     */
    public static int countBridges(final InstructionList list) {
        return list.countType(RouteInstructionType.BRIDGE);
    }

    /**
     * Wraps the arcs in a BaseList named "arcs", filters it with the matcher and maps the
     * survivors to locations. The result is the same kind of point list that pointsMatching builds
     * with a plain loop.
     */
    private List arcsMatching(final Matcher matcher) {
        return this.toPointList((new BaseList("arcs", this.arcs)).filter(matcher));
    }

    /**
     * An arc that is not unconditional is always included. An unconditional arc is included only
     * for a motorised vessel when it is restricted, or for a liquid-fuel vessel when engines are
     * forbidden there. Being a set, an id met twice is kept once.
     */
    private static Set collectArcIds(final RoutingContext params, final List arcList) {
        Set ids = new HashSet();
        boolean motorised = params.conditions.vehicle.isMotorised();
        boolean liquidFuel = params.conditions.vehicle.usesLiquidFuel();

        for (Arc arc : (List<Arc>) arcList) {
            if (!arc.isUnconditional()) {
                ids.add(arc.getId());
            } else if (motorised && arc.isRestricted()) {
                ids.add(arc.getId());
            } else if (liquidFuel && arc.isEngineForbidden()) {
                ids.add(arc.getId());
            }
        }

        return ids;
    }

    private List bigCanalPoints() {
        return this.arcsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.isBigCanal();
            }
        });
    }

    /**
     * Each restriction is labelled through labelFor, so every warning costs one reverse-geocoding
     * lookup at its point.
     */
    private RouteRestriction newRestriction(final RestrictionType type, final GeoPoint point) {
        String label = this.labelFor(point);
        return new RouteRestriction(label, type, point);
    }


    public int countBridgesInstance() {
        return countBridges(this.instructions);
    }

    public int countLocksInstance() {
        return countLocks(this.instructions);
    }

    /**
     * Lock arcs whose road class is at most 5 (5 itself counts); used only for canoes in
     * buildRestrictions.
     */
    private List canoeLockPoints() {
        return this.pointsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.isLock() && arc.getRoadClass() <= 5;
            }
        });
    }

    public static int countLocks(final InstructionList list) {
        return list.countType(RouteInstructionType.LOCK);
    }

    /**
     * Two license types map to a warning type; every other value falls to NONE.
     */
    private static RestrictionType licenseRestriction(final LicenseType license) {
        switch (license) {
            case KVB2:
                return RestrictionType.LICENSE_KVB2;
            case BVSP:
                return RestrictionType.LICENSE_BVSP;
            default:
                return RestrictionType.NONE;
        }
    }

    /**
     * FLANDERS and LOCAL map to permit warnings; every other scope gives NONE.
     */
    private static RestrictionType permitRestriction(final Scope scope) {
        switch (scope) {
            case FLANDERS:
                return RestrictionType.NEEDS_FLEMISH_PERMIT;
            case LOCAL:
                return RestrictionType.NEEDS_PERMIT;
            default:
                return RestrictionType.NONE;
        }
    }

    private List engineForbiddenPoints() {
        return this.pointsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.isEngineForbidden();
            }
        });
    }

    /**
     * A negative index is logged and rejected, and an index past the end of the via list is
     * rejected quietly, which stops via matching once every via has been passed. Otherwise the via
     * at viaIndex must lie within 5.0 of the point of the arc's from node, as measured by
     * isWithinDistance. Because only the current via is tested, vias are found strictly in their
     * listed order.
     */
    public boolean matchesVia(final Arc arc, final BaseList vias, final int viaIndex) {
        if (viaIndex < 0) {
            Log2.error("trying to match via index " + viaIndex);
            return false;
        } else {
            return viaIndex >= vias.size() ? false : ((GeoPoint) vias.get(viaIndex)).isWithinDistance(this.mapDatabase.getRegionById(arc.getFromNodeId()).getPoint(), 5.0D);
        }
    }

    /**
     * BPR and NONE give no warning; each other listed rule has its own restriction type, and TSS,
     * SEA and HIGHSPEED share types with the area finders used in buildRestrictions.
     */
    private static RestrictionType ruleRestriction(final RuleType rule) {
        switch (rule) {
            case BPR:
            case NONE:
                return RestrictionType.NONE;
            case GM:
                return RestrictionType.RULE_GM;
            case ED:
                return RestrictionType.RULE_ED;
            case WS:
                return RestrictionType.RULE_WS;
            case KGT:
                return RestrictionType.RULE_KGT;
            case RPR:
                return RestrictionType.RULE_RPR;
            case BVA:
                return RestrictionType.RULE_BVA;
            case TZ:
                return RestrictionType.RULE_TZ;
            case TSS:
                return RestrictionType.TRAFFIC_SEPARATION_AREA;
            case SEA:
                return RestrictionType.THROUGH_SEA;
            case HIGHSPEED:
                return RestrictionType.THROUGH_HIGH_SPEED;
            default:
                return RestrictionType.NONE;
        }
    }

    /**
     * Walks this.arcs in travel order and collects the location of each arc the matcher accepts,
     * so the result follows route order and can repeat a location if two arcs share one.
     */
    private List pointsMatching(final Matcher matcher) {
        List points = new ArrayList();

        for (Arc arc : (List<Arc>) this.arcs) {
            if (matcher.test(arc)) {
                points.add(arc.getLocation(this.mapDatabase));
            }
        }

        return points;
    }

    /**
     * Arcs closed for good; reported as PASSAGE_BLOCKED whatever the vessel.
     */
    private List blockedPoints() {
        return this.pointsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.isPermanentlyClosed();
            }
        });
    }

    /**
     * Restricted arcs; buildRestrictions reports them as NO_LEISURE_ENTRY only for motorised
     * vessels.
     */
    private List leisureEntryPoints() {
        return this.pointsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.isRestricted();
            }
        });
    }

    public List dangerousCrossingPoints() {
        return this.arcsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.isDangerousCrossing();
            }
        });
    }

    /**
     * Only arcs that are not unconditional qualify, on top of the hasUsXorThem test.
     */
    private List againstTrafficPoints() {
        return this.pointsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.hasUsXorThem() && !arc.isUnconditional();
            }
        });
    }

    /**
     * Reported as NO_CARGO_ENTRY only when the vessel is not motorised.
     */
    private List cargoEntryPoints() {
        return this.pointsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.hasCargoRestriction();
            }
        });
    }

    public List highSpeedPoints() {
        return this.arcsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.hasHighSpeedRule();
            }
        });
    }

    private List openWaterArcs() {
        return this.arcsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.isOpenWater();
            }
        });
    }

    /**
     * The license is captured by the anonymous matcher; every arc carrying it is returned,
     * whatever the license filter says.
     */
    private List licensePoints(final LicenseType license) {
        return this.arcsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.hasLicense(license);
            }
        });
    }

    /**
     * The test reaches the enclosing route's geocoder through Route.this.
     */
    private List permitPoints(final Scope scope) {
        return this.arcsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.matchesPermit(scope, Route.this.geocoder);
            }
        });
    }

    private List rulePoints(final RuleType rule) {
        return this.arcsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.hasRule(rule);
            }
        });
    }


    /**
     * Scans the instructions in order and returns getArcId of the first one whose point id equals
     * the argument, or 0 when none matches or the list is empty. The result reflects the list as
     * it is now, including removals made by instructionsFor.
     */
    private int findArcIdForNode(final int arcId) {
        Iterator iterator = this.instructions.iterator();

        RouteInstruction instruction;
        do {
            if (!iterator.hasNext()) {
                return 0;
            }

            instruction = (RouteInstruction) iterator.next();
        } while (instruction.getPoint().getId() != arcId);

        return instruction.getArcId();
    }

    /**
     * Starts from the departure time and, for each arc with an obstruction, switches to a positive
     * value from findArcIdForNode. That value is kept for later arcs until another positive one
     * replaces it. The chosen time is formatted as an ISO date, and the arc location is added when
     * the obstruction is active or seasonal and active on that date.
     */
    private List obstructionPoints() {
        List points = new ArrayList();
        int time = this.getDepartureTime();

        for (Arc arc : (List<Arc>) this.arcs) {
            Obstruction obstruction = this.mapDatabase.getObstructionList().get(arc.getId());
            if (obstruction != null) {
                int instructionTime = this.findArcIdForNode(arc.getId());
                if (instructionTime > 0) {
                    time = instructionTime;
                }

                String date = CodeFormatter.formatIsoDateDefault(time);
                if ((obstruction.isActive() || obstruction.isSeasonal()) && obstruction.isActiveOn(date)) {
                    points.add(arc.getLocation(this.mapDatabase));
                }
            }
        }

        return points;
    }

    /**
     * Locations of the summary's lead-in arcs; an empty list when there is no summary, so
     * buildRestrictions can call it unconditionally.
     */
    public List leadInPoints() {
        List points = new ArrayList();
        RouteSummary routeSummary = this.summary;
        if (routeSummary != null) {
            for (Arc arc : (List<Arc>) routeSummary.leadInArcs) {
                points.add(arc.getLocation(this.mapDatabase));
            }

            return points;
        } else {
            return points;
        }
    }

    /**
     * Throws IllegalStateException when the list is missing and IllegalArgumentException for an
     * index outside 0..size-1. endPoint on a route without nodes therefore asks for -1 and fails
     * here.
     */
    private Node nodeAt(final int index) {
        List nodeList = this.nodes;
        if (nodeList == null) {
            throw new IllegalStateException("no nodes available in route");
        } else if (index >= 0 && index < nodeList.size()) {
            return (Node) this.nodes.get(index);
        } else {
            throw new IllegalArgumentException("node index out of range: " + index);
        }
    }

    /**
     * Reports each arc whose UTC offset at departure differs from the arc before it. The running
     * offset starts with the first arc's own offset, so the first arc never matches. With offsets
     * of 3600000, 3600000 and 7200000 ms, only the third arc's location is returned.
     */
    private List timeZoneChangePoints() {
        if (this.arcs.isEmpty()) {
            return new ArrayList();
        } else {
            final Arc anchor = (Arc) this.arcs.get(0);
            // Departure is in epoch seconds; multiplying by a long gives the milliseconds
            // TimeZone.getOffset expects without int overflow. Every arc is judged at this one
            // instant, not at its own passing time.
            final long time = this.getDepartureTime() * 1000L;
            // Offset of the previously matched arc, updated as the arcs are walked.
            final FeatureCollector last = new FeatureCollector(Integer.valueOf(this.timeZoneFor(anchor).getOffset(time)));
            return this.pointsMatching(new Matcher() {
                @Override
                public boolean test(Object item) {
                    return matches((Arc) item);
                }

                public boolean matches(final Arc arc) {
                    // The matcher updates the shared holder on each call, so it depends on
                    // pointsMatching testing the arcs once each and in travel order.
                    int offset = Route.this.timeZoneFor(arc).getOffset(time);
                    boolean changed = offset != ((Integer) last.getValue()).intValue();
                    last.setValue(offset);
                    return changed;
                }
            });
        }
    }

    /**
     * Maps each arc to its location in the map database, keeping the iteration order of the input.
     */
    private List toPointList(final BaseList inputs) {
        List points = new ArrayList();

        for (Arc arc : (Iterable<Arc>) inputs) {
            points.add(arc.getLocation(this.mapDatabase));
        }

        return points;
    }

    /**
     * An empty input gives no nodes; a single arc gives its from and to nodes. For more arcs,
     * every arc adds its from node and the last also adds its to node. For arcs A, B and C the
     * result is A.from, B.from, C.from, C.to, which is the arcs.size() + 1 the constructor checks.
     * It assumes the arcs are already chained by orderArcs.
     */
    private List toNodes(final List inputs) {
        List result = new ArrayList();
        if (inputs.isEmpty()) {
            return result;
        } else if (inputs.size() == 1) {
            Arc arc = (Arc) inputs.get(0);
            result.add(this.mapDatabase.getRegionById(arc.getFromNodeId()));
            result.add(this.mapDatabase.getRegionById(arc.getToNodeId()));
            return result;
        } else {
            int position = 0;
            int lastPosition = inputs.size() - 1;

            for (Arc arc : (List<Arc>) inputs) {
                if (position == 0) {
                    result.add(this.mapDatabase.getRegionById(arc.getFromNodeId()));
                } else if (position == lastPosition) {
                    result.add(this.mapDatabase.getRegionById(arc.getFromNodeId()));
                    result.add(this.mapDatabase.getRegionById(arc.getToNodeId()));
                } else {
                    result.add(this.mapDatabase.getRegionById(arc.getFromNodeId()));
                }

                ++position;
            }

            return result;
        }
    }

    /**
     * Compares restriction kinds by identity, which suits enum constants; the targets come back in
     * the order the restrictions were added.
     */
    public List restrictionTargets(final RestrictionType kind) {
        List targets = new ArrayList();
        BaseList list = this.restrictions;
        if (list != null) {
            for (RouteRestriction restriction : (Iterable<RouteRestriction>) list) {
                if (restriction.restriction == kind) {
                    targets.add(restriction.target);
                }
            }

            return targets;
        }

        return targets;
    }

    public int getViaCount() {
        return countVias(this.instructions);
    }

    public static int countVias(final InstructionList list) {
        return list.countType(RouteInstructionType.VIA);
    }

    /**
     * Reverse-geocodes from map data only in the request's language. The display name and short
     * display are joined with parentheses, then combined through StringUtils.joinUnique with the
     * city name, or with the municipality name when the city name is empty.
     */
    private String labelFor(final GeoPoint point) {
        LocationInfo place = this.geocoder.buildPointWithOptions(point, this.parameters.locale.language, ReverseGeocodeRequest.SourceMode.MAP_ONLY);
        String formattedName = place.getDisplayName();
        String shortDisplay = place.shortDisplay;
        String cityName = place.cityName;
        String municipalityName = place.municipalityName;
        String label;
        if (cityName.isEmpty()) {
            label = municipalityName;
        } else {
            label = cityName;
        }

        return StringUtils.joinUnique(StringUtils.joinWithParens(formattedName, shortDisplay), label);
    }

    public int getDepartureTime() {
        return this.parameters.conditions.departureTime;
    }

    /**
     * Whether the request planned a departure time (a PlanTimeCondition); without one the route
     * leaves now and getDepartureTime is the time it was planned.
     */
    public boolean hasDepartureTime() {
        return this.parameters.conditions.hasCondition(PlanTimeCondition.class);
    }

    public ZoneList getVias() {
        return this.parameters.vias;
    }

    public MapDatabase getMapDatabase() {
        return this.mapDatabase;
    }

    /**
     * Routes are numbered in the order they are made, so two routes never share an id.
     */
    public Integer getId() {
        return this.id;
    }

    /**
     * A round trip: the route is asked to end where it starts.
     */
    public boolean isCircular() {
        return this.parameters.start.equals(this.parameters.end);
    }

    /**
     * The distance from the summary's lastLocation to its endPoint, or 0 without a summary;
     * buildRestrictions warns when this exceeds 200.
     */
    public double totalLength() {
        RouteSummary routeSummary = this.summary;
        if (routeSummary == null) {
            return 0.0D;
        } else {
            return routeSummary.lastLocation.distanceTo(routeSummary.endPoint);
        }
    }

    /**
     * Requires a summary: on a route whose status is not OK the field is null and this call fails.
     */
    public String formatWith(final SearchRadius bounds) {
        return this.summary.format(bounds);
    }

    /**
     * The CSV-encoded URL for start, end and radius, then a semicolon, then the lat/lon string of
     * buildPolyline. That polyline holds start, vias and end, not the full route geometry.
     */
    public String urlFor(final int radius) {
        return CsvUtil.encode(UrlBuilder.build(this.getMapDatabase(), this.parameters.start, this.parameters.end, new SearchRadius(radius))) + ";" + this.buildPolyline().toLatLonString();
    }

    /**
     * Only bridge and lock instructions get a specific obstacle type; via and plain point
     * instructions map to NONE.
     */
    private static NavObstacle.ObstacleType toObstacleType(final RouteInstruction instruction) {
        switch (instruction.type) {
            case BRIDGE:
                return NavObstacle.ObstacleType.BRIDGE;
            case LOCK:
                return NavObstacle.ObstacleType.LOCK;
            default:
                return NavObstacle.ObstacleType.NONE;
        }
    }

    /**
     * Mirror of leadInPoints for the summary's lead-out arcs, which buildRestrictions reports as
     * UNKNOWN_BRIDGE_HEIGHT.
     */
    public List leadOutPoints() {
        List points = new ArrayList();
        RouteSummary routeSummary = this.summary;
        if (routeSummary != null) {
            for (Arc arc : (List<Arc>) routeSummary.leadOutArcs) {
                points.add(arc.getLocation(this.mapDatabase));
            }

            return points;
        } else {
            return points;
        }
    }

    /**
     * Whole seconds since construction, computed from the same clock as createdAt.
     */
    public int getAgeSeconds() {
        return CodeFormatter.nowEpochSeconds() - this.createdAt;
    }

    public VehicleProfile getVehicle() {
        return this.parameters.conditions.vehicle;
    }


    public boolean isEmpty() {
        return this.arcs.isEmpty();
    }

    /**
     * Strictly greater than minPriority: with 3600, an instruction of priority 3600 is left out.
     */
    public InstructionList instructionsAbove(final int minPriority) {
        InstructionList filtered = new InstructionList();

        for (RouteInstruction instruction : (Iterable<RouteInstruction>) this.instructions) {
            if (instruction.getPriority() > minPriority) {
                filtered.add(instruction);
            }
        }

        return filtered;
    }

    /**
     * Squares the ratio of fuel rate to cruise speed and compares the fuel rate with a hull limit.
     * That limit is the square root of the maximum speed times 1.25, converted by
     * metersPerSecondToKmh. Console and high-speed boats get base / 1.5 when the fuel rate exceeds
     * the limit, and base times the squared ratio otherwise. Cruisers, yachts, tankers and cargo
     * ships always get the squared ratio, and other types keep base.
     */
    private static double scaleForVessel(final double base, final VehicleProfile p) {
        double scalar = p.fuelRate / p.cruiseSpeedKnots;
        scalar = scalar * scalar;
        double hullMax = MathUtil.metersPerSecondToKmh(Math.sqrt(p.maxSpeedKnots)
                * 1.25D);

        switch (p.vehicleType) {
            case CONSOLE_BOAT:
            case HIGH_SPEED:
                // With fuelRate 20 and cruise speed 10 the ratio is 2 and the scalar 4, so a base
                // of 30 becomes 120 unless 20 exceeds the hull limit, in which case it becomes 20.
                return p.fuelRate > hullMax ? base / 1.5D : base * scalar;
            case CRUISER:
            case YACHT:
            case TANKER:
            case CARGO_SHIP:
                return base * scalar;
            default:
                return base;
        }
    }

    /**
     * Returns null when there are no arcs or no profile points. It reads nodes, axisPoints and the
     * geocoder, so the constructor must fill those first. The summary it returns is what
     * instructions and restrictions later depend on.
     */
    private RouteSummary buildSummary() {
        if (this.arcs.isEmpty()) {
            return null;
        } else if (this.axisPoints.isEmpty()) {
            return null;
        } else {
            int timestamp = this.parameters.conditions.departureTime;
            double vesselLength = this.parameters.conditions.vehicle.lengthMetres;
            // The first profile point supplies the headline figures: yAxis is rounded to secs,
            // xAxis is rounded into the second TimeRange argument, and zAxis becomes fuelUsed.
            int secs = (int) Math.round(((Point3D) this.axisPoints.get(0)).yAxis);
            int bearing = (int) Math.round(((Point3D) this.axisPoints.get(0)).xAxis);
            GeoPoint firstLoc = ((Node) this.nodes.get(0)).getPoint();
            GeoPoint lastLoc = ((Node) this.nodes.get(this.nodes.size() - 1)).getPoint();
            TimeRange timeRange = new TimeRange(timestamp, bearing, firstLoc, lastLoc, this.timeZoneAt(firstLoc), this.timeZoneAt(lastLoc));
            double fuelUsed = ((Point3D) this.axisPoints.get(0)).zAxis;
            if (this.getVehicle().isElectric()) {
                fuelUsed = fuelUsed / 1.0D / 1.0D;
            }

            // Rounded to one decimal after vessel scaling, while the unscaled fuelUsed is also
            // passed on; buildRestrictions compares the unscaled value with the fuel limit.
            double scaledFuel = MathUtils.roundToOneDecimal(scaleForVessel(fuelUsed,
                                                this.parameters.conditions.vehicle));

            List unreachableArcs = new ArrayList();
            List stopArcs = new ArrayList();
            Arc lowestArc = null;
            Arc narrowestArc = null;
            Arc shallowestArc = null;
            int lockCount = 0;
            int bridgeCount = 0;
            int longArcCount = 0;

            // One pass finds the narrowest, shallowest and lowest arcs and counts locks, bridges
            // and long bridges. The strict < keeps the earliest arc when several share the extreme
            // value.
            for (Arc arc : (List<Arc>) this.arcs) {
                double width = arc.getWidth();
                // A width of exactly zero never takes part in the narrowest search.
                if (width != 0.0 && (narrowestArc == null || width < narrowestArc.getWidth())) {
                    narrowestArc = arc;
                }

                double depth = arc.getDepth();
                // A depth of zero is skipped; a negative depth is logged but still competes, so it
                // wins the shallowest slot.
                if (depth != 0.0) {
                    if (depth < 0.0) {
                        Log2.error("arc has negative depth: " + arc.getId());
                    }

                    if (shallowestArc == null || depth < shallowestArc.getDepth()) {
                        shallowestArc = arc;
                    }
                }

                // Only navigable arcs count. A lock with zero width whose access code is not
                // allowed for the vessel type is listed as unreachable.
                if (arc.isNavigable()) {
                    if (arc.isLock()) {
                        ++lockCount;
                        if (arc.getWidth() == 0.0D && !AccessTable.isAllowed(this.parameters.conditions.vehicle.vehicleType, arc.getAccessCode())) {
                            unreachableArcs.add(arc);
                        }
                    } else if (arc.isBridge()) {
                        ++bridgeCount;
                        double clearance = arc.getClearance();
                        // A bridge with a non-zero clearance competes for lowest. One with zero
                        // clearance that is a stop is listed as a stop, and also as unreachable
                        // when its access code is not allowed.
                        if (clearance != 0.0D) {
                            if (lowestArc == null || clearance < lowestArc.getClearance()) {
                                lowestArc = arc;
                            }
                        } else if (arc.isStop()) {
                            stopArcs.add(arc);
                            if (!AccessTable.isAllowed(this.parameters.conditions.vehicle.vehicleType, arc.getAccessCode())) {
                                unreachableArcs.add(arc);
                            }
                        }

                        // Inside the bridge branch, so longArcCount counts only bridges longer
                        // than the vessel, not locks or other arcs.
                        if (arc.isLongerThan(vesselLength)) {
                            ++longArcCount;
                        }
                    }
                }
            }

            String fuelDescription = this.parameters.conditions.vehicle.fuelType.describe(this.parameters.locale.language);
            // A marker is built only when an arc was found. Each carries the arc id, its
            // coordinates, a location name picked by the arc's priority, a description in the
            // request language and the measured value.
            DepthMarker lowestMarker = null;
            if (lowestArc != null) {
                lowestMarker = new DepthMarker(DepthMarker.Kind.LOWEST, lowestArc.getId(),
                        this.mapDatabase.getArcCoordinates(lowestArc.getId()),
                        this.mapDatabase.getLocationName(lowestArc.getPriority()).getTextForLanguage(this.parameters.locale.language),
                        lowestArc.describe(this.mapDatabase, this.parameters.locale.language),
                        lowestArc.getClearance());
            }

            DepthMarker narrowestMarker = null;
            if (narrowestArc != null) {
                narrowestMarker = new DepthMarker(DepthMarker.Kind.NARROWEST, narrowestArc.getId(),
                        this.mapDatabase.getArcCoordinates(narrowestArc.getId()),
                        this.mapDatabase.getLocationName(narrowestArc.getPriority()).getTextForLanguage(this.parameters.locale.language),
                        narrowestArc.describe(this.mapDatabase, this.parameters.locale.language),
                        narrowestArc.getWidth());
            }

            DepthMarker shallowestMarker = null;
            if (shallowestArc != null) {
                shallowestMarker = new DepthMarker(DepthMarker.Kind.SHALLOWEST, shallowestArc.getId(),
                        this.mapDatabase.getArcCoordinates(shallowestArc.getId()),
                        this.mapDatabase.getLocationName(shallowestArc.getPriority()).getTextForLanguage(this.parameters.locale.language),
                        shallowestArc.describe(this.mapDatabase, this.parameters.locale.language),
                        shallowestArc.getDepth());
            }


            // Start and end names come from strict, map-only reverse geocoding of the first and
            // last node, formatted for the request locale.
            String startName =
                    this.geocoder.reverseGeocode(
                            (new ReverseGeocodeRequest(((Node) this.nodes.get(0)).getPoint(),
                                    this.parameters.locale, ReverseGeocodeRequest.Strictness.STRICT))
                            .withMapOnly()).
                            formatName(this.parameters.locale, false, false);

            String endName = (this.geocoder.reverseGeocode((new ReverseGeocodeRequest(((Node) this.nodes.get(this.nodes.size() - 1)).getPoint(), this.parameters.locale, ReverseGeocodeRequest.Strictness.STRICT)).withMapOnly())).formatName(this.parameters.locale, false, false);

            return new RouteSummary(this.parameters.start, this.parameters.end, firstLoc,
                    lastLoc, startName, endName, secs, timeRange, fuelUsed, scaledFuel,
                    fuelDescription, lockCount, bridgeCount, longArcCount, lowestMarker,
                    narrowestMarker, shallowestMarker, unreachableArcs, stopArcs);
        }

    }

    /**
     * A route without geometry (status not OK) yields Bounds.EMPTY rather than null.
     */
    public Bounds getBounds() {
        Polyline4 current = this.geometry;
        return current == null ? Bounds.EMPTY : current.getBounds();
    }

    /**
     * Equality needs the same emptiness and status. Unless both are EMPTY, it also needs the same
     * arcs in the same order and equal geometry, with two null geometries counting as equal.
     * Nodes, parameters and restrictions are not compared.
     */
    @Override
    public boolean equals(final Object in) {
        if (this == in) {
            return true;
        } else if (!(in instanceof Route)) {
            return false;
        } else {
            Route other = (Route) in;
            if (this.isEmptyRoute() != other.isEmptyRoute()) {
                return false;
            } else if (this.status != other.status) {
                return false;
            } else {
                if (!this.isEmptyRoute()) {
                    if (this.arcs.size() != other.arcs.size()) {
                        return false;
                    }

                    for (int index = 0; index < this.arcs.size(); ++index) {
                        if (!((Arc) this.arcs.get(index)).equals(other.arcs.get(index))) {
                            return false;
                        }
                    }

                    if (this.geometry == null ? other.geometry != null : !this.geometry.equals(other.geometry)) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    /**
     * A null geometry contributes 11 in place of its hash. The hash for example becomes status + 31
     * * arcs + 961 * 11.
     */
    @Override
    public int hashCode() {
        int result = this.status.hashCode() + this.arcs.hashCode() * 31;
        Polyline4 routeGeometry = this.geometry;
        return result + (routeGeometry == null ? 11 : routeGeometry.hashCode()) * 961;
    }

    /**
     * Goes through nodeAt, so a route without nodes throws instead of returning null.
     */
    public GeoPoint startPoint() {
        return this.pointAt(0);
    }

    public GeoPoint endPoint() {
        return this.pointAt(this.nodes.size() - 1);
    }

    public boolean isEmptyRoute() {
        return this == EMPTY;
    }

    public GeoPoint pointAt(final int index) {
        return this.nodeAt(index).getPoint();
    }

    /**
     * Without profile points it returns the summary's start, and past the first zAxis total it
     * returns the summary's end. Otherwise it returns the node at the first index where total
     * minus that index's zAxis exceeds dist. With zAxis values 100, 70, 40, 0 and dist 50, the
     * covered amounts are 0, 30 and 60, so node 2 is returned. If no index qualifies, the end
     * point is used.
     */
    public GeoPoint pointAtDistance(final double dist) {
        if (this.axisPoints.isEmpty()) {
            return this.summary.startPoint;
        } else {
            int index = 0;
            double total = ((Point3D) this.axisPoints.get(0)).zAxis;
            if (dist > total) {
                return this.summary.endPoint;
            } else {
                double elapsed;
                while (index < this.axisPoints.size()) {
                    elapsed = total - ((Point3D) this.axisPoints.get(index)).zAxis;
                    if (elapsed > dist) {
                        return ((Node) this.nodes.get(index)).getPoint();
                    }

                    ++index;
                }

                return this.summary.endPoint;
            }
        }
    }

    /**
     * A speed limit of 0 or below is skipped. Otherwise the vessel's cruise speed is compared
     * directly with the arc's limit, and only a strictly greater speed counts.
     */
    public List arcsAboveMaxSpeed() {
        final double speed = this.parameters.conditions.vehicle.cruiseSpeedKnots;
        return arcsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.getSpeedLimit() > 0 && speed > arc.getSpeedLimit();
            }
        });
    }

    public List trafficSeparationPoints() {
        return this.arcsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.isTrafficSeparation();
            }
        });
    }

    /**
     * Builds one NavObstacle per instruction left after instructionsFor. That call first removes
     * far instructions from this route's own list, so calling this changes later results.
     */
    public List obstaclesFor(final TrackPoint cursor, final int distance) {
        List obstacles = new ArrayList();
        InstructionList matching = this.instructionsFor(cursor, distance);

        for (RouteInstruction instruction : (List<RouteInstruction>) matching.getItems()) {
            obstacles.add(new NavObstacle(toObstacleType(instruction),
                            instruction.getConfig(), instruction.getArcId(),
                    instruction.getJunctionName(),
                    instruction.getFormattedDistance(), instruction.getDuration()));
        }

        return obstacles;
    }

    /**
     * Returns a fresh empty list when there are no arcs, without building a matcher.
     */
    private List selfOperatedPoints() {
        return this.arcs.isEmpty() ? new ArrayList() : this.pointsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.isSelfOperated();
            }
        });
    }

    public boolean hasMaxSpeed() {
        return this.parameters.conditions.hasMaxSpeed();
    }

    private List reservationPoints() {
        return this.pointsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.needsPriorRequest();
            }
        });
    }

    /**
     * True only for status OK; EMPTY has status NULL.
     */
    public boolean isOk() {
        return this.status == RouteStatus.OK;
    }

    /**
     * Needs a summary, since it reads start, end and names from it. Vias and warnings are numbered
     * from 1 (via1, warning1, and so on), and each warning is written as its type and name around
     * a colon. Avoid and ignore flags appear only when set, and levels only when above zero.
     */
    @Override
    public ArgumentsBase toKeyValues() {
        ArgumentsBase properties = new ArgumentsBase();
        properties.putString("from", this.summary.startPoint.toText());
        properties.putString("to", this.summary.endPoint.toText());
        Iterator viaIterator = this.getVias().iterator();
        int viaIndex = 1;
        while (viaIterator.hasNext()) {
            GeoPoint via = (GeoPoint) viaIterator.next();
            properties.putString("via" + viaIndex, via.toText());
            viaIndex++;
        }

        // Warnings are numbered in the order buildRestrictions added them, so changing the order
        // of checks there changes these keys.
        Iterator restrictionIterator = this.restrictions.iterator();
        int warningIndex = 1;
        while (restrictionIterator.hasNext()) {
            RouteRestriction restriction = (RouteRestriction) restrictionIterator.next();
            properties.putString("warning" + warningIndex, restriction.restriction + ":" + restriction.name);
            warningIndex++;
        }

        properties.putString("lokale", this.parameters.locale.toString());
        properties.putString("departureName", this.summary.departureName);
        properties.putString("destinationName", this.summary.destinationName);
        properties.putString("vessel", this.parameters.conditions.vehicle.vehicleType.toString());
        // Every license, rule and scope value is checked, so each set filter shows up as its own
        // key, named by prefix plus the enum's text.
        for (LicenseType license : LicenseType.values()) {
            if (this.parameters.conditions.hasPoiFilter(license)) {
                properties.putBoolean("avoidLicense" + license, true);
            }
        }

        for (RuleType rule : RuleType.values()) {
            if (this.parameters.conditions.hasRoadFilter(rule)) {
                properties.putBoolean("avoidRule" + rule, true);
            }
        }

        for (Scope scope : Scope.values()) {
            if (this.parameters.conditions.hasVehicleFilter(scope)) {
                properties.putBoolean("avoidPermit" + scope, true);
            }
        }

        if (this.parameters.conditions.ignoreObstructions) {
            properties.putBoolean("avoidObstructions", true);
        }

        // Levels of zero or below are left out entirely rather than written as 0.
        int bigCanal = this.parameters.conditions.bigCanal;
        if (bigCanal > 0) {
            properties.putInt("avoidBigCanalLevel", bigCanal);
        }

        int openWater = this.parameters.conditions.openWater;
        if (openWater > 0) {
            properties.putInt("avoidOpenWaterLevel", openWater);
        }

        int strongCurrent = this.parameters.conditions.strongCurrent;
        if (strongCurrent > 0) {
            properties.putInt("avoidStrongCurrentLevel", strongCurrent);
        }

        int lockLevel = this.parameters.conditions.lockLevel;
        if (lockLevel > 0) {
            properties.putInt("avoidLockLevel", lockLevel);
        }

        if (this.parameters.conditions.ignoreBlocks) {
            properties.putBoolean("ignoreBlocks", true);
        }

        if (this.parameters.conditions.ignoreNoEngineAccess) {
            properties.putBoolean("ignoreNoEngineAccess", true);
        }

        if (this.parameters.conditions.ignoreNoSportsAccess) {
            properties.putBoolean("ignoreNoSportsAccess", true);
        }

        if (this.parameters.conditions.ignoreOneWay) {
            properties.putBoolean("ignoreOneWay", true);
        }

        if (this.parameters.conditions.ignoreOnlySportsAccess) {
            properties.putBoolean("ignoreOnlySportsAccess", true);
        }

        if (this.parameters.conditions.ignoreSpeedLimit) {
            properties.putBoolean("ignoreSpeedLimit", true);
        }

        return properties;
    }

    @Override
    public String toText() {
        return this.formatWith(SearchRadius.DEFAULT);
    }

    /**
     * Returns an empty list when there are no arcs or nodes, or when the vehicle has wind support.
     * Otherwise it runs each check in a fixed sequence, and that sequence is the warning order
     * seen by toKeyValues. It reads summary, instructions and the profile, so the constructor
     * calls it last.
     */
    private RestrictionList buildRestrictions() {
        if (!this.arcs.isEmpty() && !this.nodes.isEmpty()) {
            if (this.getVehicle().hasWindSupport()) {
                return new RestrictionList();
            } else {
                RestrictionList restrictions = new RestrictionList();
                // For electric vessels with a fuel limit, a used amount that reaches the limit
                // places an OUT_OF_FUEL warning at pointAtDistance(limit). That method compares
                // the limit with the profile's zAxis values.
                if (this.getVehicle().isElectric() && this.summary != null) {
                    Double limit = this.parameters.conditions.fuelLimit;
                    if (limit != null && this.summary.fuelUsed >= limit) {
                        GeoPoint at = this.pointAtDistance(this.parameters.conditions.fuelLimit);
                        restrictions.add(this.newRestriction(RestrictionType.OUT_OF_FUEL, at));
                    }
                }

                // A gap above 200 between the summary's last location and end point marks the end
                // point as not fully reachable.
                if (this.totalLength() > 200.0D) {
                    restrictions.add(this.newRestriction(RestrictionType.CANNOT_FULLY_REACH_DESTINATION, this.endPoint()));
                }

                // Speed warnings are collected only when ignoreSpeedLimit is set.
                if (this.parameters.conditions.ignoreSpeedLimit) {
                    for (GeoPoint point : (List<GeoPoint>) this.arcsAboveMaxSpeed()) {
                        restrictions.add(this.newRestriction(RestrictionType.ABOVE_MAX_SPEED, point));
                    }
                }

                // Seven rules are checked, each only when its road filter is set; BPR, TSS, SEA
                // and HIGHSPEED are not checked here.
                this.addRuleRestrictions(restrictions, RuleType.GM);
                this.addRuleRestrictions(restrictions, RuleType.ED);
                this.addRuleRestrictions(restrictions, RuleType.WS);
                this.addRuleRestrictions(restrictions, RuleType.KGT);
                this.addRuleRestrictions(restrictions, RuleType.RPR);
                this.addRuleRestrictions(restrictions, RuleType.TZ);
                this.addRuleRestrictions(restrictions, RuleType.BVA);
                this.addLicenseRestrictions(restrictions, LicenseType.BVSP);
                this.addLicenseRestrictions(restrictions, LicenseType.KVB2);
                // The Flanders permit is checked only when the vessel reports hasSameSpan; the
                // local permit is always checked.
                if (this.parameters.conditions.vehicle.hasSameSpan()) {
                    this.addPermitRestrictions(restrictions, Scope.FLANDERS);
                }

                this.addPermitRestrictions(restrictions, Scope.LOCAL);

                // Instructions with priority above 3600 become LONG_WAITING_TIME warnings at their
                // configured points.
                for (RouteInstruction instruction : (Iterable<RouteInstruction>) this.instructionsAbove(3600)) {
                    restrictions.add(this.newRestriction(RestrictionType.LONG_WAITING_TIME, instruction.getConfig()));
                }

                if (this.parameters.conditions.bigCanal > 0) {
                    for (GeoPoint point : (List<GeoPoint>) this.bigCanalPoints()) {
                        restrictions.add(this.newRestriction(RestrictionType.THROUGH_BIG_CANAL, point));
                    }
                }

                if (this.parameters.conditions.openWater > 0) {
                    for (GeoPoint point : (List<GeoPoint>) this.openWaterArcs()) {
                        restrictions.add(this.newRestriction(RestrictionType.THROUGH_OPEN_WATER, point));
                    }
                }

                if (this.parameters.conditions.vehicle.usesLiquidFuel()) {
                    for (GeoPoint point : (List<GeoPoint>) this.engineForbiddenPoints()) {
                        restrictions.add(this.newRestriction(RestrictionType.ENGINE_FORBIDDEN, point));
                    }
                }

                for (GeoPoint point : (List<GeoPoint>) this.reservationPoints()) {
                    restrictions.add(this.newRestriction(RestrictionType.NEEDS_RESERVATION, point));
                }

                if (this.parameters.conditions.vehicle.isCanoe()) {
                    for (GeoPoint point : (List<GeoPoint>) this.canoeLockPoints()) {
                        restrictions.add(this.newRestriction(RestrictionType.CANOE_THROUGH_BIG_LOCK, point));
                    }
                }

                for (GeoPoint point : (List<GeoPoint>) this.blockedPoints()) {
                    restrictions.add(this.newRestriction(RestrictionType.PASSAGE_BLOCKED, point));
                }

                if (this.parameters.conditions.vehicle.isMotorised()) {
                    for (GeoPoint point : (List<GeoPoint>) this.leisureEntryPoints()) {
                        restrictions.add(this.newRestriction(RestrictionType.NO_LEISURE_ENTRY, point));
                    }
                }

                if (this.parameters.conditions.vehicle.isNotMotorised()) {
                    for (GeoPoint point : (List<GeoPoint>) this.cargoEntryPoints()) {
                        restrictions.add(this.newRestriction(RestrictionType.NO_CARGO_ENTRY, point));
                    }
                }

                for (GeoPoint point : (List<GeoPoint>) this.againstTrafficPoints()) {
                    restrictions.add(this.newRestriction(RestrictionType.AGAINST_TRAFFIC_DIRECTION, point));
                }

                if (this.parameters.conditions.avoidsSea()) {
                    for (GeoPoint point : (List<GeoPoint>) this.seaPoints()) {
                        restrictions.add(this.newRestriction(RestrictionType.THROUGH_SEA, point));
                    }
                }

                for (GeoPoint point : (List<GeoPoint>) this.leadOutPoints()) {
                    restrictions.add(this.newRestriction(RestrictionType.UNKNOWN_BRIDGE_HEIGHT, point));
                }

                for (GeoPoint point : (List<GeoPoint>) this.leadInPoints()) {
                    restrictions.add(this.newRestriction(RestrictionType.CHALLENGING_PASSAGE, point));
                }

                for (GeoPoint point : (List<GeoPoint>) this.actualMapPoints()) {
                    restrictions.add(this.newRestriction(RestrictionType.NEED_ACTUAL_MAP, point));
                }

                for (GeoPoint point : (List<GeoPoint>) this.dangerousCrossingPoints()) {
                    restrictions.add(this.newRestriction(RestrictionType.DANGEROUS_CROSSING, point));
                }

                for (GeoPoint point : (List<GeoPoint>) this.trafficSeparationPoints()) {
                    restrictions.add(this.newRestriction(RestrictionType.TRAFFIC_SEPARATION_AREA, point));
                }

                for (GeoPoint point : (List<GeoPoint>) this.highSpeedPoints()) {
                    restrictions.add(this.newRestriction(RestrictionType.THROUGH_HIGH_SPEED, point));
                }

                // Obstruction checks run unless obstructions are to be ignored, and each one can
                // trigger a geocoder lookup per arc through newRestriction.
                if (!this.parameters.conditions.ignoreObstructions) {
                    for (GeoPoint point : (List<GeoPoint>) this.obstructionPoints()) {
                        restrictions.add(this.newRestriction(RestrictionType.OBSTRUCTION, point));
                    }
                }

                // A warning is added only when the sun direction at arrival differs from
                // departure: DARK_ARRIVAL when arriving with the sun DOWN, LIGHT_ARRIVAL
                // otherwise, both placed at the end point.
                if (this.summary != null) {
                    TimeRange timeRange = this.summary.timeRange;
                    SunDirection arrival = timeRange.endDirection;
                    if (arrival != timeRange.startDirection) {
                        if (arrival == SunDirection.DOWN) {
                            restrictions.add(this.newRestriction(RestrictionType.DARK_ARRIVAL, this.endPoint()));
                        } else {
                            restrictions.add(this.newRestriction(RestrictionType.LIGHT_ARRIVAL, this.endPoint()));
                        }
                    }
                }

                for (GeoPoint point : (List<GeoPoint>) this.timeZoneChangePoints()) {
                    restrictions.add(this.newRestriction(RestrictionType.TIMEZONE_CHANGED, point));
                }

                for (GeoPoint point : (List<GeoPoint>) this.selfOperatedPoints()) {
                    restrictions.add(this.newRestriction(RestrictionType.SELF_OPERATED, point));
                }

                return restrictions;
            }
        } else {
            return new RestrictionList();
        }
    }

    /**
     * Start, then every via, then end; it needs a summary and does not include the intermediate
     * route nodes.
     */
    public Polyline4 buildPolyline() {
        Polyline4 polyline = new Polyline4();
        polyline.add(this.summary.startPoint);
        polyline.addAllFrom(this.parameters.vias);
        polyline.add(this.summary.endPoint);
        return polyline;
    }

    private List seaPoints() {
        return this.arcsMatching(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((Arc) item);
            }

            public boolean matches(final Arc arc) {
                return arc.isInSea();
            }
        });
    }

    /**
     * Returns null, not an empty list, when there are no arcs.
     */
    public List toItemList() {
        List arcList = this.arcs;
        return arcList != null && !arcList.isEmpty() ? (new ItemList(this.mapDatabase, this.arcs, this.arcIds, this.parameters.locale.language)).entries : null;
    }

    public InstructionList getInstructions() {
        return this.instructions;
    }

    /**
     * Looks ahead by the distance covered over one poll interval, then packs vessel data,
     * destination, an arrival estimate and the encoded geometry into a report. It needs a summary
     * and, through obstaclesFor, shrinks this route's instruction list.
     */
    public VesselReport createVesselReport(final String pid,
                                           final TrackPoint current,
                                           final Boat vessel,
                                           final String callsign,
                                           final String owner,
                                           final int pollMinutes,
                                           final Object extra) {
        // Cruise speed times poll seconds, rounded: a speed of 5 over 10 minutes gives 5 * 600 =
        // 3000.
        List obstacles = this.obstaclesFor(current, (int) Math.round(vessel.getCruiseSpeed() * (pollMinutes * 60)));
        // The arrival estimate is now plus the summary's duration. Speed is rounded to two
        // decimals, so 12.3456 becomes 12.35.
        return new VesselReport(pid, CodeFormatter.nowEpochSeconds(),
                current.location,
                vessel.getBoatType(),
                vessel.getFuelType(),
                vessel.getName4(),
                vessel.getMmsi(),
                vessel.getCallsign(),
                vessel.getLength(),
                vessel.getWidth(),
                vessel.getMaxHeight(),
                vessel.getDepth(),
                callsign,
                this.summary.endPoint,
                this.summary.destinationName,
                CodeFormatter.nowEpochSeconds() + this.summary.timeRange.duration,
                Math.round(current.speedKmh * 100.0) / 100.0,
                current.bearing,
                0.0,
                obstacles,
                PolylineEncoder.encode(this.geometry),
                DataSource.NAVKID,
                owner,
                vessel.toSummary(),
                0L,
                extra);
    }

    /**
     * Returns a new empty polyline instead of null, so callers can iterate without a check.
     */
    public Polyline4 getGeometry() {
        Polyline4 current = this.geometry;
        return current == null ? new Polyline4() : current;
    }

    /**
     * Filters in place rather than copying. Instructions whose configured point is farther than
     * distance from the cursor are removed from this route's own list, and that same list object
     * is returned.
     */
    public InstructionList instructionsFor(final TrackPoint cursor,
                                           final int distance) {
        InstructionList current = this.instructions;
        current.removeIf(new Matcher() {
            @Override
            public boolean test(Object item) {
                return matches((RouteInstruction) item);
            }

            public boolean matches(final RouteInstruction instruction) {
                return cursor.location.isFartherThan(instruction.getConfig(), distance);
            }
        });
        return current;
    }

    /**
     * Delegates with an empty request string and no options.
     */
    public Route(final MapDatabase base, final RouteStatus status,
                 final RoutingContext params, final List arcs) {
        this(base, status, params, arcs, "");
    }

    public Route(final MapDatabase base,
                 final RouteStatus status,
                 final RoutingContext params,
                 final List arcs,
                 final String request) {
        this(base, status, params, arcs, request, null);
    }

    /**
     * The main constructor; the order of the steps below matters because each reads fields filled
     * by the previous ones.
     */
    public Route(final MapDatabase base,
                 final RouteStatus status,
                 final RoutingContext params,
                 final List arcs,
                 final String request,
                 final RouteOptions options) {
        this.options = options == null ? null : new RouteOptions(options);
        this.createdAt = CodeFormatter.nowEpochSeconds();
        this.mapDatabase = base;
        this.geocoder = new RouteGeocoder(base);
        this.routeId = request;
        // The request is logged as a routing error only when a map database is present and the
        // request is neither blank nor that one literal value.
        if (base != null && !StringUtils.isBlank(request) && !request.equals("booboo")) {
            Log2.debugDump("routing error: " + request);
        }

        this.status = status;
        this.parameters = params;
        this.startZone = this.geocoder.getTimeZone(params.start);
        this.endZone = this.geocoder.getTimeZone(params.end);
        // For any status other than OK, arcs, nodes, instructions and restrictions stay empty.
        if (status != RouteStatus.OK) {
            this.summary = null;
            this.geometry = null;
        } else {
            // Arcs must be oriented before toNodes runs, since toNodes takes each arc's from node
            // as the next chain node.
            this.arcs.addAll(this.orderArcs(arcs));
            this.nodes.addAll(this.toNodes(this.arcs));

            // Checks the expected arcs + 1 node count only for a non-empty route.
            if (!this.arcs.isEmpty() && !this.nodes.isEmpty()) {
                RouteValidator.checkCounts(this.arcs.size() + 1, this.nodes.size());
            }

            // Sized for all nodes, but null nodes are skipped, so the geometry can hold fewer
            // points than nodes.
            this.geometry = new Polyline4(this.nodes.size());

            for (Node node : (List<Node>) this.nodes) {
                if (node != null) {
                    this.geometry.add(node.getPoint());
                }
            }

            this.arcIds.addAll(collectArcIds(params, this.arcs));
            // The profile needs the finished arc list; buildSummary and buildInstructions both
            // index into it.
            this.axisPoints.addAll(RouteProfileBuilder.buildProfile(this, this.getDepartureTime(), 0));
            this.summary = this.buildSummary();
            // Built after the summary, because buildInstructions reads summary.length.
            this.instructions.setAll(this.buildInstructions(0));

            // A failure while building restrictions is logged and leaves the restriction list
            // empty, so the route is still created.
            try {
                this.restrictions.addAll(this.buildRestrictions());
            } catch (Exception exception) {
                Log2.traceException(exception);
            }
        }
    }

    /**
     * Walks every arc from index 0, adding up distance and advancing the via index, but emits
     * instructions only from fromIndex on. Later instructions therefore keep whole-route distances
     * and via order. An arc becomes an instruction when it matches the current via or is longer
     * than the vessel.
     */
    public InstructionList buildInstructions(final int fromIndex) {
        double vesselLength = this.parameters.conditions.vehicle.lengthMetres;
        InstructionList result = new InstructionList();
        ZoneList viaList = this.getVias();
        int departureTime = this.getDepartureTime();
        int arcCount = this.arcs.size();
        double distance = 0.0D;
        int viaIndex = 0;

        for (int index = 0; index < arcCount; ++index) {
            Arc arc = (Arc) this.arcs.get(index);
            boolean isVia = this.matchesVia(arc, viaList, viaIndex);
            // The length test is skipped for via arcs, so a via is never also a long-arc
            // instruction.
            boolean isLong = isVia ? false : arc.isLongerThan(vesselLength);
            double arcDistance = arc.getDistance(this.mapDatabase);
            if ((isVia || isLong) && index >= fromIndex) {
                Point3D axisPoint = (Point3D) this.axisPoints.get(index);
                // Precedence is via, then bridge, then lock, with any other long arc as a plain
                // point.
                RouteInstructionType type = isVia ? RouteInstructionType.VIA
                        : arc.isBridge() ? RouteInstructionType.BRIDGE
                        : arc.isLock() ? RouteInstructionType.LOCK
                        : RouteInstructionType.POINT;

                GeoPoint point = arc.getPoint(this.mapDatabase);
                DistanceBearing projection = arc.getGeometry(this.mapDatabase).createSession(point);
                double offset = projection.offsetMeters;
                // Built from the arc's point, its index and distance, the distance along the route
                // to the projected point (arcs before it plus the offset within this arc), and the
                // summary length minus this profile point's yAxis.
                DistanceBearing nearestProjection = new DistanceBearing(point,
                        index, arcDistance, point,
                        arc.getDistanceTo(
                                this.mapDatabase),
                        distance + offset,
                        offset,
                        this.summary.length - axisPoint.getYInt());

                double yAxis = axisPoint.yAxis;
                RenderSettings renderSettings =
                        new RenderSettings(this,
                                new TrackPoint(axisPoint.getConfig()),
                                departureTime, nearestProjection,
                                axisPoint.xAxis, (int) yAxis,
                                (int) (this.summary.length - yAxis),
                                0, nearestProjection.bearing, 0.0D);
                result.add(new RouteInstruction(type, renderSettings));
            }

            // The via index moves only on a match, so the next via is looked for only after the
            // current one was found.
            if (isVia) {
                ++viaIndex;
            }

            distance += arcDistance;
        }

        // A mismatch is only logged. With fromIndex above zero, vias before it are not emitted and
        // the counts differ.
        if (countVias(result) != this.getVias().size()) {
            Log2.error("number of via stops (" + countVias(result) +
                    ") unequal to number of vias (" + this.getVias().size() + ")");
        }

        return result;
    }

    /**
     * Picks whichever end of the first arc is nearer to the requested start. It then walks the
     * arcs, reversing any whose from node is not the current node, and moves to each arc's to
     * node. Null or empty input and a null nearest node give an empty list. If anything throws,
     * the input list is returned as given.
     */
    private List orderArcs(final List in) {
        List ordered = new ArrayList();
        if (in != null && !in.isEmpty()) {
            try {
                Arc firstArc = (Arc) in.get(0);
                Node current = Node.nearerTo(this.mapDatabase.getRegionById(firstArc.getFromNodeId()),
                        this.mapDatabase.getRegionById(firstArc.getToNodeId()), this.parameters.start);
                if (current != null) {
                    for (Arc arc : (List<Arc>) in) {
                        if (arc.getFromNodeId() != current.getId()) {
                            arc = arc.reversed();
                        }

                        ordered.add(arc);
                        current = this.mapDatabase.getRegionById(arc.getToNodeId());
                    }

                    return ordered;
                }

                return ordered;
            } catch (Exception exception) {
                Log2.traceException(exception);
                return in;
            }
        }

        return ordered;
    }

    /**
     * Passes null arcs, which orderArcs turns into an empty list, so even an OK status yields a
     * route without arcs and without a summary.
     */
    public static Route create(final MapDatabase base,
                               final RoutingContext params,
                               final RouteStatus status,
                               final String request,
                               final RouteOptions options) {
        return new Route(base, status, params, null, request, options);
    }


    static {
        // Built through the full constructor with status NULL, so it skips all route building but
        // still takes an id and creates a geocoder over MapDatabase.EMPTY.
        EMPTY = new Route(MapDatabase.EMPTY, RouteStatus.NULL, RoutingContext.EMPTY,
                new ArrayList(), "NULL");
    }
}
