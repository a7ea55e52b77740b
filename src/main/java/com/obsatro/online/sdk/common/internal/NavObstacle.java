/*
 * Holds one alert point along a route as an immutable value that normalizes its input on
 * construction: blank strings and a zero height become null, a missing ISRS code forces the type
 * to NONE, and one specific code is rewritten. Mismatches between type and the optional fields are
 * only logged by validate, never rejected. fromJson reads the same fields with defaults, and
 * withEta and withHeading return a new instance only when the value changes.
 */
package com.obsatro.online.sdk.common.internal;

public class NavObstacle extends ObjectSerializer {
    public final ObstacleType type;
    public final GeoPoint point;
    public final int eta;
    public final String isrs;
    public final String name;
    public final Double heightMeters;
    public final Integer headingDeg;

    public enum ObstacleType {
        NONE(), LOCK(), BRIDGE();
    }

    /**
     * Built through the two-argument constructor, so its type is NONE and every optional field is
     * null.
     */
    public static final NavObstacle unknownObstacle = new NavObstacle(GeoPoint.ZERO, 0);

    /**
     * Describes an alert along the route.
     *
     * @param type      Type of object or construction that is an alert.
     * @param point     Position of the object.
     * @param eta       Estimated time of arrival at the object.
     * @param isrs      ISRS code, only for bridges and locks. Helps identification.
     * @param name      Pretty name of the object.
     * @param heightMeters Height of the object, only for bridges.
     * @param headingDeg Heading of the object.
     */
    public NavObstacle(
            ObstacleType type,
            GeoPoint point,
            int eta,
            String isrs,
            String name,
            Double heightMeters,
            Integer headingDeg) {
        // A null or empty code gives NONE even when BRIDGE or LOCK is passed.
        this.type = isrs == null || isrs.isEmpty() ? ObstacleType.NONE : type;
        this.point = point.roundedCopy();
        this.eta = eta;
        this.isrs = isrs != null && !isrs.isEmpty() ? normalizeIsrs(isrs) : null;
        this.name = name == null || name.isEmpty() ? null : name;
        // A height of 0 counts as no height, so fromJson's default of 0.0 ends up null.
        this.heightMeters = heightMeters == null || heightMeters == 0 ? null : heightMeters;
        // Unlike the other optional fields, heading is kept as given, so 0 stays 0.
        this.headingDeg = headingDeg;
        validate();
    }

    public NavObstacle(
            ObstacleType type,
            GeoPoint point,
            int eta,
            String isrs,
            String name,
            Double heightMeters) {
        // Heading defaults to 0 here, not null.
        this(type, point, eta, isrs, name, heightMeters, 0);
    }

    public NavObstacle(GeoPoint point, int eta) {
        this(ObstacleType.NONE, point, eta, null, null, null, null);
    }

    private void validate() {
        if (heightMeters != null && type != ObstacleType.BRIDGE) {
            Log2.warn("height is only for bridges");
        }
        // Type is forced to NONE only when isrs is empty, so this fires when a caller passes NONE
        // together with a code; both branches just log.
        if (isrs != null && type == ObstacleType.NONE) {
            if (PlatformUtils.isDebug()) {
                Log2.warn("isrs is only for bridges and locks");
            } else {
                Log2.warn("isrs is only for bridges and locks");
            }
        }
    }

    public static String normalizeIsrs(String isrs) {
        // Replaces one exact code with another; any other value is returned unchanged.
        if (isrs.equals("NLKRM002370570100073")) {
            return "NLKRM002370570300073";
        } else {
            return isrs;
        }
    }

    public static NavObstacle fromJson(JsonNode2 root) throws ValidationException, IpLookupException {
        // valueOf throws IllegalArgumentException for a name that is not an enum constant.
        ObstacleType type = ObstacleType.valueOf(root.getRequiredString("type"));
        GeoPoint point = GeoPoint.fromJson(root.getChild("point"));
        int eta = root.getIntOrDefault("eta", 0);
        // The constructor turns these empty and zero defaults into null, so absent fields and
        // blank ones end up the same.
        String isrs = root.getStringOrDefault("isrs", "");
        String name = root.getStringOrDefault("name", "");
        Double heightMeters = root.getDoubleOrDefault("heightMeters", 0.0);
        Integer headingDeg = root.getIntOrDefault("headingDeg", 0);
        return new NavObstacle(
                type,
                point,
                eta,
                isrs,
                name,
                heightMeters,
                headingDeg
        );
    }

    public boolean hasIsrs() {
        // False for a code that NumberUtils accepts as a long, such as "12345"; true for any other
        // non-empty code.
        return isrs != null && !isrs.isEmpty() && !NumberUtils.isValidLongString(isrs);
    }

    public NavObstacle withEta(int newEta) {
        if (newEta != eta) {
            return new NavObstacle(
                    type,
                    point,
                    newEta,
                    isrs,
                    name,
                    heightMeters,
                    headingDeg
            );
        } else {
            return this;
        }
    }

    public NavObstacle withHeading(int newHeadingDeg) {
        // A null heading always yields a new instance; otherwise only a different value does.
        if (headingDeg == null || newHeadingDeg != headingDeg) {
            return new NavObstacle(
                    type,
                    point,
                    eta,
                    isrs,
                    name,
                    heightMeters,
                    Integer.valueOf(newHeadingDeg)
            );
        } else {
            return this;
        }
    }

}
