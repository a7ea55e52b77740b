/*
 * A point of interest that is itself a GeoPoint built from a DistanceBearing projection. It also
 * carries type, name, address, an alternate name and a separate point field. Distance, direction
 * and offset come from the projection; when there is none, each logs an error and returns 0.
 * describe and getLabel build display text, and searchUrl builds a Google search link from the
 * name and first address line. translateMeters and withPoint return new instances whose projection
 * is rebuilt around the new point.
 */
package com.obsatro.online.sdk.common.internal;

import java.net.URLEncoder;

public class PointOfInterest
extends GeoPoint
implements ObjectFactory {
    /**
     * Stored apart from the projection the superclass was built from; withPoint sets both to the
     * same point.
     */
    public final GeoPoint point;
    public final String type;
    public final String name;
    public final String address;
    private final DistanceBearing projection;
    public final String alternateName;

    public PointOfInterest(String type, DistanceBearing projection, GeoPoint point, String name, String address, String alternateName) {
        super(projection);
        this.point = point;
        this.type = type;
        this.name = name;
        this.address = address;
        this.projection = projection;
        this.alternateName = alternateName;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PointOfInterest)) {
            return false;
        }
        PointOfInterest other = (PointOfInterest)object;
        if (!this.name.equals(other.name)) {
            return false;
        }
        // getConfig builds a new GeoPoint from this, so positions are compared through
        // GeoPoint.equals as well as by the exact latitude and longitude below.
        if (!this.getConfig().equals(other.getConfig())) {
            return false;
        }
        if (!this.type.equals(other.type)) {
            return false;
        }
        if (this.latitude != other.latitude) {
            return false;
        }
        return this.longitude == other.longitude;
    }

    @Override
    public GeoPoint getConfig() {
        return new GeoPoint(this);
    }

    /**
     * Returns the projection's distance field, which describe passes to bearingText as the
     * direction.
     */
    public double getDirection() {
        if (this.projection == null) {
            Log2.error("Cannot give direction without having a projected point as input");
            return 0.0;
        }
        return this.projection.distance;
    }

    public double getDistance() {
        if (this.projection == null) {
            Log2.error("Cannot give distance without having a projected point as input");
            return 0.0;
        }
        return this.projection.distanceMeters;
    }

    public boolean hasProjection() {
        return this.projection != null;
    }

    @Override
    public int hashCode() {
        // Uses GeoPoint's hash, with type weighted by 31 and name by 961.
        return super.hashCode() + this.type.hashCode() * 31 + this.name.hashCode() * 31 * 31;
    }

    public boolean isSearchable() {
        return MarinaRules.isPlaceCategory(this.type);
    }

    public String searchUrl(String prefix) {
        // Only the text before the first newline of the address goes into the query, after the
        // prefix and name. The query is URL-encoded as UTF-8 and fills both q and oq, and null is
        // returned if encoding throws.
        String firstLine = StringUtils.substringBefore(this.address, "\n");
        try {
            String query = URLEncoder.encode(prefix + " " + this.name + " " + firstLine, "UTF-8");
            return "https://www.google.com/search?q=" + query + "&oq=" + query;
        }
        catch (Exception exception) {
            Log2.exception("cannot make URL", exception);
            return null;
        }
    }

    public boolean matchesName(String text) {
        // Case-insensitive substring test; both sides are lower-cased with the default locale.
        return this.name.toLowerCase().contains(text.toLowerCase());
    }

    public double getOffset() {
        if (this.projection != null) {
            return this.projection.offsetMeters;
        }
        Log2.error("Cannot give offset without having a projected point as input");
        return 0.0;
    }

    @Override
    public String describe() {
        if (this.hasProjection()) {
            // Distance is truncated to whole metres. A value of 0 or less omits the bracketed
            // distance and bearing, so 0.7 m prints only name and address.
            int distance = (int)this.getDistance();
            String bearing = KeyCodes.bearingText(this.getDirection(), 5);
            return this.name + ", " + this.address + (distance > 0 ? " (" + KeyCodes.formatDistance(SearchRadius.METRES, distance) + " " + bearing + ")" : "");
        }
        return this.name + ", " + this.address;
    }

    @Override
    public PointOfInterest translateMeters(double dx, double dy) {
        // Returns a new instance at the moved position. Type, name and addresses are carried over,
        // and the projection's values with the moved position.
        return this.withPoint(super.translateMeters(dx, dy));
    }

    public boolean isHarbourType() {
        // Switching on a String throws NullPointerException when type is null.
        switch (this.type) {
            case "anchor": 
            case "beach": 
            case "berth": 
            case "charging": 
            case "dump": 
            case "faucet": 
            case "greydump": 
            case "marina": 
            case "ramp": 
            case "windinghole": {
                return true;
            }
        }
        return false;
    }

    public String getLabel(String text) {
        if (!this.isHarbourType()) {
            return this.name;
        }
        // Only harbour types can swap labels: when the name contains text, ignoring case, and a
        // non-blank alternate name exists, the alternate name is shown.
        if (this.matchesName(text) && StringUtils.isNotBlank(this.alternateName)) {
            return this.alternateName;
        }
        return this.name;
    }

    public PointOfInterest withPoint(GeoPoint geoPoint) {
        // The position comes from the projection, so the projection is moved to the point too.
        DistanceBearing moved = new DistanceBearing(this.projection.origin, this.projection.index, this.projection.angle, geoPoint,
                this.projection.distance, this.projection.offsetMeters, this.projection.lateralMeters, this.projection.distanceMeters);
        // Requires a projection, since its fields are read above; this also holds for
        // translateMeters, which calls withPoint.
        return new PointOfInterest(this.type, moved, geoPoint, this.name, this.address, this.alternateName);
    }

}
