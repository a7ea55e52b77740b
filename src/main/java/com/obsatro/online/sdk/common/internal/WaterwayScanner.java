/*
 * Computes per-region waterway figures from a MapDatabase and writes them as CSV text.
 * buildLengthCsv calls accumulate, which sums polygon area and arc length per region name, then
 * folds four keys into one GBR entry and scales each region's length-per-area density against the
 * largest. Region names come from RouteGeocoder, as state names or country names depending on
 * whether the box contains a fixed point. The three maps are instance state shared by these steps.
 * buildMarinaCsv runs separately and lists marina names and coordinates.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterwayScanner {
    private final MapDatabase dataSource;
    private final RouteGeocoder regionNamer;
    /**
     * Summed getRoundedArea values per region name.
     */
    private final Map<String, Double> areaByRegion = new HashMap<>();
    private final Map<String, Double> lengthByRegion = new HashMap<>();
    /**
     * The first polygon seen for each region; later polygons only add area.
     */
    private final Map<String, MapPolygon> regionStates = new HashMap<>();

    /**
     * Starts a region's total with its first polygon and records that polygon; later polygons add
     * to the total, so 3.0 followed by 2.5 gives 5.5.
     */
    private void addArea(String regionName, MapPolygon poi) {
        Double area = areaByRegion.get(regionName);
        double value = poi.getRoundedArea();
        if (area == null) {
            areaByRegion.put(regionName, value);
            regionStates.put(regionName, poi);
        } else {
            value += area;
            areaByRegion.put(regionName, value);
        }
    }

    /**
     * The same accumulation as addArea, for arc distance in meters measured against the data
     * source.
     */
    private void addLength(String countryOrState, Arc arc) {
        Double length = lengthByRegion.get(countryOrState);
        double meters = arc.getDistance(dataSource);
        if (length == null) {
            lengthByRegion.put(countryOrState, meters);
        } else {
            meters += length;
            lengthByRegion.put(countryOrState, meters);
        }
    }

    /**
     * Areas and lengths are scanned first because the GBR merge reads both maps. The totals stay
     * in the fields and are not cleared, so a later call adds to them.
     */
    private void accumulate( Bounds bbox) {
        scanRegions(bbox);
        scanArcs(bbox);

        computeGbrTotals();
    }

    /**
     * In each map, replaces the keys SCT, WLS, ENG and NIR with one GBR entry holding their sum.
     * Missing keys count as 0, so GBR is always written, even when it is 0.
     */
    private void computeGbrTotals() {
        double sctLength = takeLength("SCT");
        double nirLength = takeLength("NIR");
        double gbrLength = sctLength + takeLength("WLS") + takeLength("ENG") + nirLength;
        lengthByRegion.put("GBR", gbrLength);
        double sctArea = takeArea("SCT");
        double nirArea = takeArea("NIR");
        double gbrArea = sctArea + takeArea("WLS") + takeArea("ENG") + nirArea;
        areaByRegion.put("GBR", gbrArea);
    }

    /**
     * Removes the key and returns its value, or 0 when it was absent.
     */
    private double takeArea(String whichCountry) {
        Double area = areaByRegion.get(whichCountry);
        areaByRegion.remove(whichCountry);
        return area == null ? 0 : area;
    }

    private double takeLength(String whichCountry) {
        Double length = lengthByRegion.get(whichCountry);
        lengthByRegion.remove(whichCountry);
        return length == null ? 0 : length;
    }

    private void scanArcs( Bounds bbox) {
        int arcCount = dataSource.countPlanarcs(bbox);
        // Whether names come from states or from countries depends only on whether the box
        // contains this fixed point; scanRegions uses the same test, so both maps use the same
        // kind of name.
        boolean areStates = bbox.contains(new GeoPoint(25.99489, -82.04131));
        Log2.info("Scanning " + arcCount + " arcs...");
        for (Arc arc : (List<Arc>) dataSource.getArcsInArea(bbox)) {
            String whichCountry = areStates ? regionNamer.getStateName(arc.getLocation()) : regionNamer.getCountryName(arc.getLocation());
            // Arcs whose location maps to a null, empty or whitespace-only name are skipped.
            if (StringUtils.isNotBlank(whichCountry)) addLength(whichCountry, arc);
        }
    }

    private void scanRegions( Bounds bbox) {
        boolean areStates = bbox.contains(new GeoPoint(25.99489, -82.04131));
        int countryCount = areStates ? dataSource.countStatePolygons(bbox) : dataSource.countPolygonsInArea(bbox);
        Log2.info("Scanning " + countryCount + (areStates ? " states..." : " countries..."));
        List<Integer> countries = areStates ? dataSource.getStatePolygons( bbox) : dataSource.getPolygonsInArea(bbox);
        for (int iid : countries) {
            MapPolygon poi = dataSource.getPoiById(iid);
            String whichRegion = areStates ? regionNamer.getStateName(poi.getStoredCoordinate()): regionNamer.getCountryName(poi.getStoredCoordinate());
            Log2.debug("Found " + (areStates? " state ":" country ")+ whichRegion);
            addArea(whichRegion, poi);
        }
    }

    /**
     * Quotes a value only when it holds a comma, quote, CR or LF, and doubles the quotes inside
     * it, so a"b,c becomes "a""b,c". Null and plain values are returned unchanged.
     */
    private static String csvField(String value) {
        if (value == null || !(value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r"))) {
            return value;
        }
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    /**
     * The listed codes are left out of the length CSV, and every other code is kept.
     */
    private static boolean isIncludedRegion(String iso3) {
        switch (iso3) {
            case "IMN": // Isle of Man
            case "GGG":
            case "BHS":
            case "GIB": // Gibraltar
                return false;
        }
        return true;
    }

    /**
     * Writes one name,lat,lon row per marina id in the box; only the name goes through csvField.
     */
    public String buildMarinaCsv( final Bounds bbox) {
        StringBuilder sb = new StringBuilder();
        sb.append("name,lat,lon\n");
        List<Integer> marinas = dataSource.getMarinaIds(bbox);
        Log2.info("Scanning " + marinas.size() + " marinas...");
        for (Integer marina : marinas) {
            MapPolygon poi = dataSource.getPoiById(marina);
            sb.append(csvField(poi.getName2()));
            sb.append(",");
            sb.append(poi.getStoredCoordinate().latitude);
            sb.append(",");
            sb.append(poi.getStoredCoordinate().longitude);
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Each row holds iso3 and round(100 * sqrt(density / max)), where density is length divided by
     * area and max is the largest density among included regions that have an area. For example,
     * densities 2 and 8 give 50 and 100.
     */
    public String buildLengthCsv( final Bounds bbox) {
        accumulate(bbox);
        StringBuilder sb = new StringBuilder();
        sb.append("iso3,value\n");
        // Starts at the smallest positive double, so any positive density replaces it.
        Double max = Double.MIN_VALUE;
        for (String iso3 : lengthByRegion.keySet()) {
            if (!isIncludedRegion(iso3)) continue;
            double waterwayF = lengthByRegion.get(iso3);
            Double area = areaByRegion.get(iso3);
            if (area != null) {
                double wayDensFactor = waterwayF / area;
                if (wayDensFactor > max) max = wayDensFactor;
            }
        }
        for (String iso3 : lengthByRegion.keySet()) {
            if (!isIncludedRegion(iso3)) continue;
            double meters = lengthByRegion.get(iso3);
            Double area = areaByRegion.get(iso3);
            if (area != null) {
                double km = meters / area;
                km /= max;
                sb.append(iso3);
                sb.append(",");
                sb.append(Math.round(100 * Math.sqrt(km)));
                sb.append("\n");
            } else {
                // Regions with a length but no area are logged and left out; regions with an area
                // but no length never appear, because the loop runs over lengthByRegion.
                Log2.warn(iso3 + " has no km2, meters waterway: " + meters);
            }
        }
        return sb.toString();
    }



    /**
     * The geocoder is built over the same database that is scanned.
     */
    public WaterwayScanner(MapDatabase data) {
        dataSource = data;
        regionNamer = new RouteGeocoder(data);
    }
}
