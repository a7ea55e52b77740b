package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A route request: where from, via which points, where to, under which route conditions and in
 * which language. The planner reads it, and the Route and Trip it returns keep it as their
 * request.
 */
public class RoutingContext extends BaseEntity {

    /**
     * The request behind the empty route and the empty trip.
     */
    public static final RoutingContext EMPTY = new RoutingContext(GeoPoint.ZERO, GeoPoint.ZERO, new BaseList(), RouteConditions.DEFAULT, 0);

    public final GeoPoint start;
    public final GeoPoint end;
    /**
     * The via points in the order they are to be visited. A copy, so later changes to the caller's
     * list are not seen.
     */
    public final ZoneList vias;
    public final RouteConditions conditions;
    public final SearchRadius locale;

    public RoutingContext(GeoPoint start, GeoPoint end, BaseList vias, RouteConditions conditions, int language) {
        this(start, end, vias, conditions, new SearchRadius(language));
    }

    public RoutingContext(GeoPoint start, GeoPoint end, BaseList vias, RouteConditions conditions, SearchRadius locale) {
        if (start == null || end == null) {
            throw new IllegalArgumentException("a route request needs a start and an end");
        }
        this.start = start;
        this.end = end;
        this.vias = vias == null ? new ZoneList() : new ZoneList(vias);
        this.conditions = conditions == null ? RouteConditions.DEFAULT : conditions;
        this.locale = locale;
    }

    /**
     * The same request under other conditions, e.g. with arcs to avoid for an alternative.
     */
    public RoutingContext withConditions(RouteConditions other) {
        return new RoutingContext(start, end, vias, other, locale);
    }

    /**
     * Start, vias and end in the order the route visits them.
     */
    public List getStops() {
        List stops = new ArrayList();
        stops.add(start);
        for (Object via : vias) {
            stops.add(via);
        }
        stops.add(end);
        return stops;
    }

    /**
     * Requests are equal when their points and their conditions are; the language plays no part.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof RoutingContext)) {
            return false;
        }
        RoutingContext other = (RoutingContext) object;
        return start.equals(other.start) && end.equals(other.end)
                && vias.getItems().equals(other.vias.getItems()) && conditions.equals(other.conditions);
    }

    @Override
    public int hashCode() {
        return start.hashCode() + 31 * end.hashCode() + 961 * vias.size();
    }

    /**
     * One line for the log: the points of the request and its route type.
     */
    public String toText() {
        StringBuilder text = new StringBuilder();
        text.append("from ").append(start.describe());
        for (Object via : vias) {
            text.append(" via ").append(((GeoPoint) via).describe());
        }
        text.append(" to ").append(end.describe());
        text.append(" (").append(conditions.routeType).append(")");
        return text.toString();
    }

    /**
     * The request as key/value pairs for the event log, e.g. a failed route: start, end, the via
     * points, the route type and the language.
     */
    public ArgumentsBase toKeyValues() {
        ArgumentsBase values = new ArgumentsBase();
        values.putString("from", start.serialize());
        values.putString("to", end.serialize());
        int index = 0;
        for (Object via : vias) {
            values.putString("via" + (++index), ((GeoPoint) via).serialize());
        }
        values.putString("routetype", String.valueOf(conditions.routeType));
        if (locale != null) {
            values.putInt("language", locale.language);
        }
        return values;
    }

    @Override
    public String toString() {
        return toText();
    }
}
