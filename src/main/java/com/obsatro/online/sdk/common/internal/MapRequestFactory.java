package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * The app's own route planner. It searches the waterway graph of the map database (the plan arcs
 * and plan nodes) from the request's start through its vias to its end, weighing each arc by the
 * rules chosen from the boat and the route conditions, and returns a Trip with the route found and
 * an alternative that avoids the main route's arcs where it can. An arc is passed in the
 * directions its flags open; a segment a rule refuses (BRIDGE_TOO_LOW, TOO_SHALLOW ...) is not
 * used, and when no way is left the trip is NO_ROUTE with the refusals in its message.
 *
 * createRequest runs on the caller's thread (the UI calls it from its planning executor) and tells
 * the subscriber the progress in percent as a ProgressValue. cancel, from any thread, makes a
 * running createRequest stop and return an aborted trip.
 */
public class MapRequestFactory implements RequestFactory {

    /** Radii, in metres, in which a stop is matched to the nearest plan node. */
    private static final double[] SNAP_RADII = {250.0, 1000.0, 5000.0, 25000.0};

    /** How often, in settled nodes, the search looks for a cancel. */
    private static final int CHECK_INTERVAL = 256;

    private final MapDatabase map;
    private volatile boolean cancelled;

    public MapRequestFactory(MapDatabase map) {
        if (map == null) {
            throw new IllegalArgumentException("map should not be null");
        }
        this.map = map;
    }

    @Override
    public Trip createRequest(RoutingContext context, Subscriber subscriber) {
        this.cancelled = false;
        Log2.info("planning " + context.toText());
        Progress progress = new Progress(subscriber);
        try {
            progress.report(0);
            Plan main = plan(context, progress, 0, 70);
            if (main.failure != null) {
                Log2.warn("no route: " + main.failure);
                progress.report(100);
                return Trip.create(context, TripStatus.NO_ROUTE, main.failure, null);
            }
            Trip trip = Trip.create(context, TripStatus.OK, "", null);
            trip.addRoute(new Route(this.map, RouteStatus.OK, main.request, main.arcs));

            // The alternative is the same request with the main route's arcs made expensive.
            if (!main.arcs.isEmpty()) {
                List arcIds = new ArrayList();
                for (Arc arc : (List<Arc>) main.arcs) {
                    arcIds.add(arc.getId());
                }
                ConditionSet avoiding = context.conditions.conditions.withCondition(new AvoidArcCondition(arcIds));
                RoutingContext other = context.withConditions(new RouteConditions(avoiding));
                Plan alternative = plan(other, progress, 70, 100);
                if (alternative.failure == null) {
                    trip.addRoute(new Route(this.map, RouteStatus.OK, main.request, alternative.arcs));
                }
            }
            progress.report(100);
            return trip;
        } catch (CancelledException cancelled) {
            Log2.info("planning cancelled: " + context.toText());
            return Trip.aborted(context);
        } catch (RuntimeException exception) {
            Log2.exception("planning failed: " + context.toText(), exception);
            return Trip.create(context, TripStatus.ERROR, String.valueOf(exception), null);
        }
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * The rules for this request, in the order they weigh a segment: first those that set the
     * base cost, then those that refuse or scale it. A segment is refused by the first rule that
     * does not answer OK. A round trip is weighed like the fastest route between its start and
     * end; RoundTripPenalty needs a cost field that nothing in the map provides.
     */
    private List buildRules(RoutingContext context) {
        RouteConditions conditions = context.conditions;
        List rules = new ArrayList();
        if (conditions.routeType == RouteType.SHORTEST) {
            rules.add(new ShortestPathStrategy(this.map, context));
        } else if (conditions.routeType == RouteType.RECREATIONAL) {
            rules.add(new RecreationModifier(this.map, 1.0, context));
        }
        rules.add(new VesselRoutingRule(this.map, context));
        if (conditions.usesOperatingTimes) {
            rules.add(new OperatingTimesPlugin(this.map, context));
        }
        if (conditions.bigCanal > 0) {
            rules.add(new AvoidBigCanalPlugin2(this.map, context, conditions.bigCanal));
        }
        if (conditions.lockLevel > 0 || conditions.bridgeLevel > 0 || conditions.openWater > 0) {
            rules.add(new AvoidPassageRule(this.map, context));
        }
        if (!conditions.waypoints.isEmpty()) {
            rules.add(new SoftAvoidArcRule(this.map, context));
        }
        if (!conditions.avoidedAreas.isEmpty()) {
            rules.add(new AvoidAreasValidator(this.map, context));
        }
        return rules;
    }

    /**
     * Plans start, vias and end leg by leg; each leg departs when the previous one arrives.
     */
    private Plan plan(RoutingContext context, Progress progress, int fromPercent, int toPercent) {
        List stops = context.getStops();
        List nodes = new ArrayList();
        for (GeoPoint stop : (List<GeoPoint>) stops) {
            Node node = nearestNode(stop);
            if (node == null) {
                return Plan.failed("no waterway near " + stop.describe());
            }
            nodes.add(node);
        }

        List rules = buildRules(context);
        LockDelayCalculator timing = new LockDelayCalculator(context.conditions);
        List arcs = new ArrayList();
        int time = context.conditions.departureTime;
        int legs = nodes.size() - 1;
        for (int leg = 0; leg < legs; leg++) {
            if (this.cancelled) {
                throw new CancelledException();
            }
            int legFrom = fromPercent + (toPercent - fromPercent) * leg / legs;
            int legTo = fromPercent + (toPercent - fromPercent) * (leg + 1) / legs;
            Leg result = search(context, rules, timing, (Node) nodes.get(leg), (Node) nodes.get(leg + 1), time,
                    progress, legFrom, legTo);
            if (result.failure != null) {
                return Plan.failed(result.failure);
            }
            arcs.addAll(result.arcs);
            time = result.arrival;
        }
        // The route finds its vias at the nodes the legs join at, not at the points asked for.
        BaseList vias = new BaseList();
        for (Node node : (List<Node>) nodes.subList(1, nodes.size() - 1)) {
            vias.add(node.getPoint());
        }
        return new Plan(arcs, null, new RoutingContext(context.start, context.end, vias, context.conditions,
                context.locale));
    }

    /**
     * The plan node nearest to the point, looked for in growing circles; null when there is none
     * within the largest.
     */
    private Node nearestNode(GeoPoint point) {
        for (double radius : SNAP_RADII) {
            Node best = null;
            double bestDistance = Double.MAX_VALUE;
            Bounds area = new Bounds(point).expand(radius);
            for (Arc arc : (List<Arc>) this.map.getArcsInArea(area)) {
                for (int nodeId : new int[]{arc.getFromNodeId(), arc.getToNodeId()}) {
                    Node node = this.map.getRegionById(nodeId);
                    if (node == null) {
                        continue;
                    }
                    double distance = point.distanceTo(node.getConfig());
                    if (distance < bestDistance) {
                        best = node;
                        bestDistance = distance;
                    }
                }
            }
            if (best != null && bestDistance <= radius) {
                return best;
            }
        }
        return null;
    }

    /**
     * Dijkstra's search from one node to another. The weight of a node is the summed cost the
     * rules give the arcs to it; its time is the departure plus the travel times and waits.
     */
    private Leg search(RoutingContext context, List rules, LockDelayCalculator timing, Node from, Node to,
                       int departure, Progress progress, int fromPercent, int toPercent) {
        if (from.getHashBase() == to.getHashBase()) {
            return new Leg(new ArrayList(), departure, null);
        }
        RouteConditions conditions = context.conditions;
        boolean costIsTime = conditions.routeType != RouteType.SHORTEST;
        double speed = conditions.cruiseSpeed;
        double totalDistance = Math.max(1.0, from.getConfig().distanceTo(to.getConfig()));

        Map best = new HashMap();
        Map reachedBy = new HashMap();
        Set settled = new HashSet();
        Map refusals = new EnumMap(RoadRestriction.Status2.class);
        PriorityQueue open = new PriorityQueue();

        TimedNode start = new TimedNode(from);
        start.setWeight(0.0);
        start.setTime(departure);
        start.setHops(0);
        best.put(from.getHashBase(), start);
        open.add(start);

        SegmentProfile profile = new SegmentProfile();
        MutableOffset cost = new MutableOffset();
        int count = 0;
        while (!open.isEmpty()) {
            TimedNode current = (TimedNode) open.poll();
            int currentId = current.getNodeId();
            if (!settled.add(currentId)) {
                continue;
            }
            Node node = this.map.getRegionById(currentId);
            if (++count % CHECK_INTERVAL == 0) {
                if (this.cancelled) {
                    throw new CancelledException();
                }
                double done = 1.0 - node.getConfig().distanceTo(to.getConfig()) / totalDistance;
                progress.report(fromPercent + (int) ((toPercent - fromPercent) * Math.max(0.0, Math.min(1.0, done))));
            }
            if (currentId == to.getHashBase()) {
                return new Leg(trace(reachedBy, from.getHashBase(), currentId), current.getTime(), null);
            }
            for (int arcId : node.getArcs()) {
                Arc arc = this.map.getArcById(arcId);
                if (arc == null) {
                    continue;
                }
                boolean forward = arc.getFromNodeId() == currentId;
                int nextId = forward ? arc.getToNodeId() : arc.getFromNodeId();
                if (settled.contains(nextId)) {
                    continue;
                }
                RoadRestriction.Status2 closed = direction(arc, forward, conditions);
                if (closed != null) {
                    count(refusals, closed);
                    continue;
                }
                Node nextNode = this.map.getRegionById(nextId);
                if (nextNode == null) {
                    continue;
                }
                TimedNode next = new TimedNode(nextNode);
                profile.load(arc, current, next, node, nextNode);
                double travel = timing.estimatedTime(profile, speed);
                profile.offset = travel;
                cost.reset();
                if (costIsTime) {
                    cost.vertical = travel;
                }
                RoadRestriction.Status2 refusal = null;
                for (RoadRestriction rule : (List<RoadRestriction>) rules) {
                    RoadRestriction.Status2 status = rule.evaluate(profile, cost);
                    if (status != RoadRestriction.Status2.OK) {
                        refusal = status;
                        break;
                    }
                }
                if (refusal != null) {
                    count(refusals, refusal);
                    continue;
                }
                double weight = current.getWeight() + Math.max(0.0, cost.vertical);
                TimedNode known = (TimedNode) best.get(nextId);
                if (known != null && known.getWeight() <= weight) {
                    continue;
                }
                next.setWeight(weight);
                next.setTime(current.getTime() + (int) Math.round(travel + cost.horizontal));
                next.setHops(current.getHops() + 1);
                best.put(nextId, next);
                reachedBy.put(nextId, new Step(currentId, arc));
                open.add(next);
            }
        }
        return new Leg(null, departure, describeFailure(from, to, refusals));
    }

    /**
     * An arc is open in the directions its flags set (FROM_TO for from node to to node, TO_FROM
     * for back). Null when the way asked for is open or the conditions let the boat pass anyway;
     * else why not: BLOCKED when neither direction is open, ONE_WAY when only the other one is.
     */
    private static RoadRestriction.Status2 direction(Arc arc, boolean forward, RouteConditions conditions) {
        int flags = arc.getFlags();
        boolean open = forward ? !MarinaRules.lacksFromTo(flags) : !MarinaRules.lacksToFrom(flags);
        if (open) {
            return null;
        }
        if (!MarinaRules.isDirectional(flags)) {
            return conditions.ignoreBlocks ? null : RoadRestriction.Status2.BLOCKED;
        }
        return conditions.ignoreOneWay ? null : RoadRestriction.Status2.ONE_WAY;
    }

    private static void count(Map refusals, RoadRestriction.Status2 status) {
        Integer n = (Integer) refusals.get(status);
        refusals.put(status, n == null ? 1 : n + 1);
    }

    /**
     * The arcs from the start to the node, in travel order.
     */
    private static List trace(Map reachedBy, int startId, int endId) {
        List arcs = new ArrayList();
        int id = endId;
        while (id != startId) {
            Step step = (Step) reachedBy.get(id);
            arcs.add(step.arc);
            id = step.fromNodeId;
        }
        Collections.reverse(arcs);
        return arcs;
    }

    /**
     * Says why no way was found: the passages the rules refused on the way, most often first,
     * e.g. "no route from ... to ...: BRIDGE_TOO_LOW (2), TOO_SHALLOW (1)".
     */
    private static String describeFailure(Node from, Node to, Map refusals) {
        StringBuilder text = new StringBuilder("no route from ").append(from.getConfig().describe())
                .append(" to ").append(to.getConfig().describe());
        List reasons = new ArrayList(refusals.keySet());
        Collections.sort(reasons, (a, b) -> ((Integer) refusals.get(b)).compareTo((Integer) refusals.get(a)));
        String separator = ": ";
        for (RoadRestriction.Status2 status : (List<RoadRestriction.Status2>) reasons) {
            text.append(separator).append(status).append(" (").append(refusals.get(status)).append(")");
            separator = ", ";
        }
        return text.toString();
    }

    /** How a node was reached: over which arc, from which node. */
    private static final class Step {
        final int fromNodeId;
        final Arc arc;

        Step(int fromNodeId, Arc arc) {
            this.fromNodeId = fromNodeId;
            this.arc = arc;
        }
    }

    /** One searched leg: its arcs and arrival time, or why there is none. */
    private static final class Leg {
        final List arcs;
        final int arrival;
        final String failure;

        Leg(List arcs, int arrival, String failure) {
            this.arcs = arcs;
            this.arrival = arrival;
            this.failure = failure;
        }
    }

    /** A planned request: its arcs and the request with its vias on them, or why there is none. */
    private static final class Plan {
        final List arcs;
        final String failure;
        final RoutingContext request;

        Plan(List arcs, String failure, RoutingContext request) {
            this.arcs = arcs;
            this.failure = failure;
            this.request = request;
        }

        static Plan failed(String failure) {
            return new Plan(null, failure, null);
        }
    }

    /** Tells the subscriber each new percentage once. */
    private static final class Progress {
        private final Subscriber subscriber;
        private int last = -1;

        Progress(Subscriber subscriber) {
            this.subscriber = subscriber;
        }

        void report(int percent) {
            if (this.subscriber != null && percent > this.last) {
                this.last = percent;
                this.subscriber.accept(new ProgressValue(percent));
            }
        }
    }

    /** Thrown inside the search when cancel was called. */
    private static final class CancelledException extends RuntimeException {
        CancelledException() {
            super("route planning cancelled");
        }
    }
}
