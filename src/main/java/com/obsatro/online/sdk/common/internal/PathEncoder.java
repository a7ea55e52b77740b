package com.obsatro.online.sdk.common.internal;

import java.util.List;

/**
 * Writes the waypoints of a vessel's planned route (locks and bridges with their ETAs) as the
 * JSON array the location server keeps and sends back as a report's "path", in the form that
 * NavObstacle.fromJson reads: type, point (latitude, longitude), eta, isrs, name, heightMeters
 * and headingDeg; absent values are left out.
 */
public final class PathEncoder {

    private PathEncoder() {
    }

    public static String encode(List waypoints) {
        StringBuilder json = new StringBuilder("[");
        for (Object item : waypoints) {
            NavObstacle waypoint = (NavObstacle) item;
            if (json.length() > 1) {
                json.append(',');
            }
            json.append("{\"type\":\"").append(waypoint.type.name()).append('"');
            json.append(",\"point\":{\"latitude\":").append(waypoint.point.latitude)
                    .append(",\"longitude\":").append(waypoint.point.longitude).append('}');
            json.append(",\"eta\":").append(waypoint.eta);
            if (waypoint.isrs != null) {
                json.append(",\"isrs\":\"").append(JsonObject.escapeString(waypoint.isrs)).append('"');
            }
            if (waypoint.name != null) {
                json.append(",\"name\":\"").append(JsonObject.escapeString(waypoint.name)).append('"');
            }
            if (waypoint.heightMeters != null) {
                json.append(",\"heightMeters\":").append(waypoint.heightMeters);
            }
            if (waypoint.headingDeg != null) {
                json.append(",\"headingDeg\":").append(waypoint.headingDeg);
            }
            json.append('}');
        }
        return json.append(']').toString();
    }
}
