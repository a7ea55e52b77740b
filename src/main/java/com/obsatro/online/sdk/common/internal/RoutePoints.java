/*
 * Keeps a route's points as a lat/lon string in the property points and reparses it on each read.
 * Writers thin lists longer than ten points before storing. Readers get an empty list when parsing
 * fails, and the first- and last-point getters return a fixed default point when too few points
 * exist. equals and hashCode use the name and the parsed points.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Map;

public class RoutePoints extends AttributeHolder {
    public static final RoutePoints EMPTY = new RoutePoints((UserDataStore) null, (String) null, (Map<String, String>) null);
    private final Itinerary owner;

    public RoutePoints(UserDataStore userDataStore, String str, Map<String, String> map) {
        super(userDataStore, str, map);
        // The store is cast to Itinerary, so any other store type throws ClassCastException; null
        // passes.
        this.owner = (Itinerary) userDataStore;
    }

    private static ZoneList parsePoints(String str) {
        return Polyline4.parse(str).getCoords();
    }

    private static Polyline4 thinPoints(Polyline4 polyline4, double d) {
        // Ten points or fewer are stored unthinned; d is the tolerance given to PolylineThinner.
        return polyline4.size() > 10 ? PolylineThinner.thin(polyline4, d) : polyline4;
    }

    public Polyline4 getPointList() {
        return new Polyline4(getPoints());
    }

    public GeoPoint getFirstPoint() {
        if (getPoints().isEmpty()) {
            Log2.error("Empty set");
            return CountryRegions.AMSTERDAM_CENTER;
        }
        return (GeoPoint) getPoints().get(0);
    }

    public boolean setPointsFromString(String str, String str2) {
        String[] strArr;
        // Null, blank or token-less input is rejected before any parsing.
        if (str == null || str.isEmpty() || (strArr = str.trim().split(";")).length == 0) {
            return false;
        }
        ZoneList zoneList = new ZoneList();
        for (String str3 : strArr) {
            try {
                zoneList.add(GeoPoint.parse(str3));
            } catch (Exception e) {
                // A token that is not a point is taken as the name
                str2 = CsvUtil.parseName(str3);
                // A name is accepted only before the first point, so tokens name;p1;p2 pass while
                // p1;name;p2 returns false.
                if (!zoneList.isEmpty()) {
                    return false;
                }
            }
        }
        // A route needs at least two points; the last name token seen, or the caller's name, is
        // then stored.
        if (zoneList.size() < 2) {
            return false;
        }
        setPoints(zoneList, 20.0d);
        setWrappedName(str2);
        return true;
    }

    public ZoneList getPoints() {
        try {
            // Each call parses the stored string anew, so callers that call it several times parse
            // repeatedly.
            return parsePoints(getProperty("points", ""));
        } catch (Exception e) {
            return new ZoneList();
        }
    }

    public RoutePoints setPoints(ZoneList zoneList, double d) {
        return setPointsNamed(zoneList, (String) null, d);
    }

    public RoutePoints setPointsNamed(ZoneList zoneList, String str, double d) {
        Polyline4 polyline4 = new Polyline4();
        polyline4.addAllFrom(zoneList);
        // Thinning happens before storage, so later reads return the thinned list.
        putString("points", thinPoints(polyline4, d).toLatLonString());
        if (str != null) {
            setWrappedName(str);
        }
        return this;
    }

    public RoutePoints setPointsFromRoute(Route route) {
        // Route geometry is stored as given, without thinning.
        putString("points", new Polyline4(route.getGeometry()).toLatLonString());
        return this;
    }

    public GeoPoint getLastPoint() {
        // Unlike getFirstPoint, a single stored point also yields the default point.
        if (getPoints().size() < 2) {
            Log2.error("Empty set");
            return CountryRegions.AMSTERDAM_CENTER;
        }
        return (GeoPoint) getPoints().get(getPoints().size() - 1);
    }

    public String encodePoints() {
        Polyline4 polyline4 = new Polyline4();
        polyline4.addAllFrom(getPoints());
        return polyline4.toLatLonString();
    }

    public String encodePointsSecure() {
        try {
            // The key is derived from the route name, so renaming changes the encrypted output.
            return CsvUtil.encrypt(CsvUtil.toKeyBytes(getName4()), encodePoints());
        } catch (Exception e) {
            Log2.traceException(e);
            // If encryption fails, null is returned instead.
            return null;
        }
    }

    /**
     * Drops the first and last points; a one-point list comes back empty and logs once.
     */
    public BaseList getInnerPoints() {
        BaseList baseList = new BaseList(getPoints());
        if (!baseList.isEmpty()) {
            baseList.remove(0);
        } else {
            Log2.error("Empty set");
        }
        if (!baseList.isEmpty()) {
            baseList.remove(baseList.size() - 1);
        } else {
            Log2.error("Empty set");
        }
        return baseList;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RoutePoints)) {
            return false;
        }
        RoutePoints routePoints = (RoutePoints) obj;
        return getName4().equals(routePoints.getName4()) && getPoints().equals(routePoints.getPoints());
    }

    @Override
    public int hashCode() {
        return (getPoints().hashCode() * 31) + getName4().hashCode();
    }
}
