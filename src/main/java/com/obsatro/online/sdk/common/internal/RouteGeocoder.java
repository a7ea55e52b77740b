/*
 * Reverse geocodes a point against a MapDatabase, turning polygons, canals and crossings found
 * around it into RouteQuery sections of a LocationInfo. reverseGeocode runs in stages on one
 * request: admin areas through AdminAreaCollector, point lookups for crossing, TSS and high-speed
 * areas, nearby region polygons matched by a per-type radius, the nearest canal, then crossings
 * not yet in the results. When the map results hold neither a country name nor a water name, it
 * falls back to the shared OSM geocoder and then to MarinaRules. The map service and feature
 * finder are fixed at construction and every lookup uses them.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * A reverse geocoder that returns administrative areas and other map
 * features at and around a location.
 */
public class RouteGeocoder {

    /**
     * Shared by all instances; reverseGeocode consults it only when the request allows OSM and the
     * map stages found no country or water name.
     */
    public static OpenStreetMapReverseGeocoder sharedFactory = new OpenStreetMapReverseGeocoder();

    private final MapDatabase mapService;
    private final FeatureFinder featureFinder;

    /**
     * When the given service reports v1() and a global MapDatabase instance exists, the global
     * instance is used instead. A null service leaves featureFinder null, and reverseGeocode,
     * reverseGeocodeCountry and reverseGeocodeState then return empty results.
     */
    public RouteGeocoder(MapDatabase mapService) {
        if (mapService != null && mapService.v1() && MapDatabase.getInstance() != null) {
            mapService = MapDatabase.getInstance();
        }
        this.mapService = mapService;
        this.featureFinder = mapService == null ? null : new FeatureFinder(mapService);
    }

    /**
     * Gathers the admin areas for one request into results and remembers the last area seen of
     * each admin type, so collectAreas can skip levels that an earlier chain already supplied. Use
     * a new instance per request, because results and the remembered areas persist between calls.
     */
    static class AdminAreaCollector extends ObjectSerializer {
        private final RouteGeocoder outer;
        private final ResultList results = new ResultList();
        private MapPolygon cityFeature = null;
        private MapPolygon countyFeature = null;
        private MapPolygon municipalityFeature = null;
        private MapPolygon stateFeature = null;
        private MapPolygon districtFeature = null;

        public AdminAreaCollector(RouteGeocoder outer) {
            this.outer = outer;
        }

        /**
         * Returns false only for a null area. Otherwise the area is added as an IN section and
         * recorded by its type code. With recurse set, it follows getNextIndex until it reaches 0
         * or an id that the map service cannot resolve, adding and recording every area on the
         * chain.
         */
        public boolean collectArea(MapPolygon area, GeoPoint coordinate, boolean recurse, SearchRadius radius) {
            if (area == null) {
                return false;
            }

            results.add(area.toMapObject(outer.mapService, coordinate, RouteQuery.SearchMode.IN, radius, area.getProperties()));

            // The codes match the finders below: 49 state, 33 city, 53 county, 54 municipality and
            // 55 district. Any other code is logged but stays in results.
            switch(area.getTypeCode2()) {
                case 49:
                    stateFeature = area;
                    break;
                case 33:
                    cityFeature = area;
                    break;
                case 53:
                    countyFeature = area;
                    break;
                case 54:
                    municipalityFeature = area;
                    break;
                case 55:
                    districtFeature = area;
                    break;
                default:
                    Log2.error("cannot process type as admin area: " + area.getTypeCode2());
                    break;
            }

            if (recurse) {
                int nextId = area.getNextIndex();
                if (nextId != 0) {
                    MapPolygon nextPoi = this.outer.mapService.getPoiById(nextId);
                    collectArea(nextPoi, coordinate, recurse, radius);
                }
            }

            return true;
        }

        /**
         * Walks the levels in a fixed order and skips any level that an earlier chain already
         * recorded. Example: if the city's chain yields city, county and state, the county and
         * municipality lookups are skipped because the county is set, the state lookup is skipped
         * because the state is set, and only the district is still looked up.
         */
        public ResultList collectAreas(ReverseGeocodeRequest options) {
            /* city */
            if (!collectArea(outer.findCity(options.region), options.region, true, options.scale) &&
                    options.isRelaxed()) {
                // Relaxed fallback when no containing city was found: the nearest city polygon
                // within 1500 is added on its own, without following its chain.
                collectArea(outer.findNearestCity(options.region, 1500),
                        options.region, false, options.scale);
            }

            /* county */
            if (countyFeature == null) {
                collectArea(outer.findCounty(options.region), options.region, true, options.scale);
            }

            /* municipality */
            if (countyFeature == null && municipalityFeature == null) {
                collectArea(outer.findMunicipality(options.region), options.region, true, options.scale);
            }

            /* state */
            if (municipalityFeature == null && stateFeature == null) {
                collectArea(outer.findState(options.region), options.region, true, options.scale);
            }

            /* district */
            if (districtFeature == null) {
                collectArea(outer.findDistrict(options.region), options.region, true, options.scale);
            }

            return results;
        }
    }

    /**
     * Turns whatever a collectFeature chain stored into a LocationInfo. The stored area becomes
     * the first IN section, typed by its own code, and for supported types its getNextIndex chain
     * is appended until an id of 0 or an id that cannot be resolved. With nothing stored, the
     * result carries only the request.
     */
    private LocationInfo buildResult(FeatureCollector collector, GeoPoint point, SearchRadius radius) {
        MapPolygon area = (MapPolygon) collector.getValue();
        if (area != null) {
            LocationType code = LocationType.fromCode(area.getTypeCode2());
            ReverseGeocodeRequest options = new ReverseGeocodeRequest(point, radius, code);

            ResultList results = new ResultList();
            results.add(area.toMapObject(mapService, point, RouteQuery.SearchMode.IN, radius, area.getProperties()));

            if (area.isSupportedType()) {
                int poiId = area.getNextIndex();
                while (poiId != 0) {
                    area = mapService.getPoiById(poiId);
                    if (area == null) {
                        break;
                    }
                    results.add(area.toMapObject(mapService, point, RouteQuery.SearchMode.IN, radius, area.getProperties()));
                    poiId = area.getNextIndex();
                }
            }

            return new LocationInfo(options, results, radius.language);
        }

        ReverseGeocodeRequest options = new ReverseGeocodeRequest(point, radius);
        return new LocationInfo(options);
    }

    private MapPolygon findFeature(GeoPoint region, int code) {
        return this.featureFinder.find(code, region);
    }

    /**
     * Stores the area only when it exists and has a subtype, and returns true only then, so the &&
     * chains in the build methods stop at the first code that succeeds.
     */
    private boolean collectFeature(GeoPoint region, int code, FeatureCollector collector) {
        MapPolygon area = findFeature(region, code);
        if (area != null && area.hasSubtype()) {
            collector.setValue(area);
            return true;
        }
        return false;
    }

    private MapPolygon findCity(GeoPoint coordinate) {
        return this.findFeature(coordinate, 33);
    }

    private MapPolygon findDistrict(GeoPoint coordinate) {
        return this.findFeature(coordinate, 55);
    }

    private MapPolygon findMunicipality(GeoPoint coordinate) {
        return this.findFeature(coordinate, 54);
    }

    private MapPolygon findState(GeoPoint coordinate) {
        return this.findFeature(coordinate, 49);
    }

    /**
     * Resolves a country number in this order: the geocoder's country lookup, where 0 counts as
     * not found; the MarinaRules region that contains the point; the default country derived from
     * defaultValue; and finally 22. A null region skips the first two steps.
     */
    public static int getRegionCode(GeoPoint region, RouteGeocoder revgeocoder, int defaultValue) {

        int regionCode;
        if (region != null) {
            if (revgeocoder != null) {
                regionCode = revgeocoder.getCountryCode(region);
                if (regionCode != 0) {
                    return regionCode;
                }
            }

            CountryInfo match = MarinaRules.findRegionForPoint(region);
            if (match != null) {
                return match.countryNumber;
            }
        }

        regionCode = MarinaRules.getDefaultCountryId(defaultValue);
        if (regionCode != 0) {
            return regionCode;
        }

        // fall back to a fixed region code
        return 22;
    }

    /*
        returns the distance, per feature type, within which a feature near
        a point is matched.
    */
    private static int getSearchRadius(int poiType) {
        // Returns the matching distance for a type code, in the meters that reverseGeocode
        // compares it with. Unlisted codes give 0, so such features never pass the distance <
        // radius test. Example: code 33 gives 1500, so in relaxed mode a city 1200 m away is added
        // as ALONG and one 2800 m away as NEAR, because 2800 is below 3000.
        switch (poiType) {
            case 4:  return 200;
            case 5:  return 100;
            case 7:  return 80;
            case 8:  return 40;
            case 9:
            case 10: return 30;
            case 21: return 80;
            case 22: return 40;
            case 23: return 70;
            case 24: return 200;
            case 25: return 100;
            case 26: return 50;
            case 29: return 50;
            case 30: return 30;
            case 31: return 40;
            case 32: return 30;
            case 33: return 1500;
            case 34:
            case 35: return 50;
            case 37: return 40;
            case 39: return 50;
            case 41: return 30;
            case 43: return 20;
            case 50: return 80;
            case 51: return 100;
            case 52: return 50;
            case 53:
            case 54: return 100;
            case 55: return 2000;
            case 56: return 100;
            case 59: return 30;
        }
        return 0;
    }

    /*
        lock max distance : 70
        bridge max distance : 50
    */
    private static int getMaxDistance(CrossingType crossingType) {
        // Every crossing type other than the three listed gets 30.
        switch (crossingType) {
            case LOCK : return 70;
            case MOVABLE_BRIDGE :
            case BRIDGE : return 50;
            default: return 30;
        }
    }

    /**
     * Tries city (33), county (53), municipality (54), state (49) and district (55) in that order
     * and keeps the first area that has a subtype. If none qualifies, buildResult returns a result
     * that carries only the request.
     */
    public LocationInfo buildAdminRoute(GeoPoint point, SearchRadius radius) {

        FeatureCollector collector = new FeatureCollector();

        if (!collectFeature(point, 33, collector) &&
                !collectFeature(point, 53, collector) &&
                !collectFeature(point, 54, collector) &&
                !collectFeature(point, 49, collector)) {
            collectFeature(point, 55, collector);
        }

        return buildResult(collector, point, radius);
    }

    /**
     * The admin lookup runs first, and the place result is merged into it with mergeSections.
     */
    public LocationInfo buildRoute(GeoPoint point, SearchRadius radius) {
        LocationInfo admin = buildAdminRoute(point, radius);
        LocationInfo loc = buildPlaceRoute(point, radius);
        admin = admin.mergeSections(loc);
        return admin;
    }

    public LocationInfo buildBridgeRoute(Arc canal, SearchRadius radius) {

        // use the canal's end point when its start point has no water name
        LocationInfo canalLoc = buildPlaceRoute(canal.getStartPoint(mapService), radius);
        if (StringUtils.isBlank(canalLoc.getWaterName())) {
            canalLoc = buildPlaceRoute(canal.getEndPoint(mapService), radius);
        }

        // The admin sections come from the canal's own location, while the place sections come
        // from one of its end points.
        LocationInfo adminLoc = buildAdminRoute(canal.getLocation(), radius);
        adminLoc = adminLoc.mergeSections(canalLoc);

        return adminLoc;
    }

    /**
     * Uses the same first-match scheme as buildAdminRoute, over the place codes 37, 22, 31, 50 and
     * then 56.
     */
    public LocationInfo buildPlaceRoute(GeoPoint point, SearchRadius radius) {

        FeatureCollector collector = new FeatureCollector();

        if (!collectFeature(point, 37, collector) &&
                !collectFeature(point, 22, collector) &&
                !collectFeature(point, 31, collector) &&
                !collectFeature(point, 50, collector)) {
            collectFeature(point, 56, collector);
        }

        return buildResult(collector, point, radius);
    }

    /**
     * A null point skips the lookup and returns a result that carries only a request at
     * GeoPoint.ZERO.
     */
    public LocationInfo buildPoint(GeoPoint point, int levels) {
        if (point == null) {
            ReverseGeocodeRequest options = new ReverseGeocodeRequest(GeoPoint.ZERO, levels);
            return new LocationInfo(options);
        }

        ReverseGeocodeRequest options = new ReverseGeocodeRequest(point, levels);
        return reverseGeocode(options);
    }

    /**
     * Same as buildPoint, with the source mode attached to the request in both branches.
     */
    public LocationInfo buildPointWithOptions(GeoPoint point, int levels, ReverseGeocodeRequest.SourceMode sourceMode) {
        if (point == null) {
            ReverseGeocodeRequest options = new ReverseGeocodeRequest(GeoPoint.ZERO, levels).withSourceMode(sourceMode);
            return new LocationInfo(options);
        }

        ReverseGeocodeRequest options = new ReverseGeocodeRequest(point, levels).withSourceMode(sourceMode);
        return reverseGeocode(options);
    }

    /**
     * Returns a result that carries only the request when the map service is missing or closed, or
     * when the region is null or the origin.
     */
    public LocationInfo reverseGeocode(ReverseGeocodeRequest options) {
        if (this.mapService == null || this.mapService.isOpen() == false) {
            return new LocationInfo(options);
        }

        if (options.region == null) {
            return new LocationInfo(options);
        }

        if (options.region.isOrigin()) {
            return new LocationInfo(options);
        }

        // The stages below read and narrow mapOnly, while options is what the final LocationInfo
        // and the OSM fallback receive.
        ReverseGeocodeRequest mapOnly = new ReverseGeocodeRequest(options);

        // always look up these types as well
        mapOnly.types.add(LocationType.CITY);
        mapOnly.types.add(LocationType.MUNICIPALITY);
        mapOnly.types.add(LocationType.TSS);
        mapOnly.types.add(LocationType.CROSSING);
        mapOnly.types.add(LocationType.HIGH_SPEED);
        mapOnly.types.add(LocationType.SPECIAL_AREA);

        ResultList resultBuilder = new ResultList();

        try {
            // Admin areas are gathered first, and the remaining stages then run on the request
            // returned by withoutAdminTypes.
            if (mapOnly.hasNoTypes() || mapOnly.includesCityLevel()) {
                AdminAreaCollector collector = new AdminAreaCollector(this);
                resultBuilder.addAll(collector.collectAreas(mapOnly));

                mapOnly = mapOnly.withoutAdminTypes();
            }

            // handle special flag types for TSS/Crossing/HSA
            if (mapOnly.types.contains(LocationType.CROSSING)) {
                // Each of these three point lookups adds at most one section, typed by the flag
                // that requested it: crossing through findCrossingAt, TSS through findPoiAt and
                // high-speed through findSpecialAreaAt.
                MapPolygon poiFeature = mapService.findCrossingAt(options.region);
                if (poiFeature != null) {
                    RouteQuery route = new RouteQuery(options.region, LocationType.CROSSING, poiFeature.getMapPolygon(mapService));
                    resultBuilder.add(route);
                }
            }
            if (mapOnly.types.contains(LocationType.TSS)) {
                MapPolygon poiFeature = mapService.findPoiAt(options.region);
                if (poiFeature != null) {
                    RouteQuery route = new RouteQuery(options.region, LocationType.TSS, poiFeature.getMapPolygon(mapService));
                    resultBuilder.add(route);
                }
            }
            if (mapOnly.types.contains(LocationType.HIGH_SPEED)) {
                MapPolygon poiFeature = mapService.findSpecialAreaAt(options.region);
                if(poiFeature != null) {
                    RouteQuery route = new RouteQuery(options.region, LocationType.HIGH_SPEED, poiFeature.getMapPolygon(mapService));
                    resultBuilder.add(route);
                }
            }

            if(mapOnly.hasRegionType()){
                // STRICT searches only at distance 0, and any other strictness widens the polygon
                // query to 1500.
                int withinDistance = mapOnly.strictness == ReverseGeocodeRequest.Strictness.STRICT ? 0 : 1500;

                List<MapPolygon> nearby = (List<MapPolygon>) mapService.getPolygonsNear(mapOnly.region,
                        LocationType.toBoxedCodes(mapOnly.types), withinDistance);

                for(MapPolygon poiFeature : nearby) {
                    // Looks up a result already held for this feature's unit system; together with
                    // containment, it decides whether the feature is matched by distance or added
                    // directly.
                    RouteQuery existing = resultBuilder.firstOfType(poiFeature.getUnitSystem());

                    // known features and features not containing the point are only matched by distance, in relaxed mode
                    if (existing != null && existing.timeout == 0 || !poiFeature.contains(mapOnly.region)) {
                        if(mapOnly.strictness == ReverseGeocodeRequest.Strictness.RELAXED){
                            DistanceBearing mt = poiFeature.getPolygonData().createSession(mapOnly.region);
                            // Example for code 22, radius 40: at 30 m an ALONG section is added,
                            // at 60 m a NEAR section, and at 90 m nothing. In strict mode this
                            // branch adds nothing.
                            if (mt.distanceMeters < getSearchRadius(poiFeature.getTypeCode2())) {
                                RouteQuery urlLink = poiFeature.toMapObject(mapService, mapOnly.region, RouteQuery.SearchMode.ALONG, mapOnly.scale, poiFeature.getProperties());
                                resultBuilder.add(urlLink);
                            } else if (mt.distanceMeters < getSearchRadius(poiFeature.getTypeCode2()) * 2) {
                                RouteQuery urlLink = poiFeature.toMapObject(mapService, mapOnly.region, RouteQuery.SearchMode.NEAR, mapOnly.scale, poiFeature.getProperties());
                                resultBuilder.add(urlLink);
                            }
                        }
                        continue;
                    }

                    // Reached only for a polygon that contains the point and has no timeout-0
                    // result of its type; it is added as NEAR.
                    RouteQuery urlLink = poiFeature.toMapObject(mapService, mapOnly.region, RouteQuery.SearchMode.NEAR, mapOnly.scale, poiFeature.getProperties());
                    resultBuilder.add(urlLink);
                }
            }

            if (mapOnly.hasBoundaryType()) {
                // Canals are searched in the point's bounds expanded by 350, and the one with the
                // smallest segment distance wins; on a tie the strict < keeps the first one found.
                Bounds outBB = new Bounds(mapOnly.region).expand(350.0);
                Iterator iterator = mapService.getCanals(outBB).iterator();

                double minDist = Double.MAX_VALUE;
                Arc nearestCanal = null;

                while (iterator.hasNext()) {
                    Arc arc = (Arc) iterator.next();
                    double dist = arc.getSegment().createSession(mapOnly.region).distanceMeters;

                    if (dist < minDist) {
                        minDist = dist;
                        nearestCanal = arc;
                    }
                }

                if (nearestCanal != null) {
                    // The nearest canal always yields a CANAL section, plus a BRIDGE or LOCK
                    // section when it is one; BRIDGE wins if both flags hold.
                    RouteQuery urlLink = nearestCanal.toMapObject(mapService, mapOnly.region, LocationType.CANAL, mapOnly.scale);
                    resultBuilder.add(urlLink);

                    if (nearestCanal.isBridge() == true) {
                        urlLink = nearestCanal.toMapObject(mapService, mapOnly.region, LocationType.BRIDGE, mapOnly.scale);
                        resultBuilder.add(urlLink);
                    } else if (nearestCanal.isLock() == true) {
                        urlLink = nearestCanal.toMapObject(mapService, mapOnly.region, LocationType.LOCK, mapOnly.scale);
                        resultBuilder.add(urlLink);
                    }
                }
            }

            if (mapOnly.hasLocalityType()) {
                // find crossings that we don't already have in the results
                Set<Integer> availableTypes = new HashSet<>();

                // Each requested type adds its crossing codes only when no section of that type
                // exists yet. For example, a LOCK already added by the canal step keeps code 11
                // out. Bridges use both 12 and 16.
                if (mapOnly.types.contains(LocationType.BRIDGE)) {
                    int typeCount = resultBuilder.countOfType(LocationType.BRIDGE);
                    if (typeCount == 0) {
                        availableTypes.add(12);
                        availableTypes.add(16);
                    }
                }
                if (mapOnly.types.contains(LocationType.LOCK)) {
                    int typeCount = resultBuilder.countOfType(LocationType.LOCK);
                    if (typeCount == 0) {
                        availableTypes.add(11);
                    }
                }
                if (mapOnly.types.contains(LocationType.CANOE_CARRY)) {
                    int typeCount = resultBuilder.countOfType(LocationType.CANOE_CARRY);
                    if (typeCount == 0) {
                        availableTypes.add(13);
                    }
                }
                if (mapOnly.types.contains(LocationType.AQUEDUCT)) {
                    int typeCount = resultBuilder.countOfType(LocationType.AQUEDUCT);
                    if (typeCount == 0) {
                        availableTypes.add(17);
                    }
                }
                if (mapOnly.types.contains(LocationType.FERRY)) {
                    int typeCount = resultBuilder.countOfType(LocationType.FERRY);
                    if (typeCount == 0) {
                        availableTypes.add(14);
                    }
                }
                if (mapOnly.types.contains(LocationType.RAMP)) {
                    int typeCount = resultBuilder.countOfType(LocationType.RAMP);
                    if (typeCount == 0) {
                        availableTypes.add(15);
                    }
                }

                // Crossings come from bounds expanded by 250, and any crossing whose code was not
                // collected above is ignored.
                Bounds region = new Bounds(mapOnly.region).expand(250.0);
                List<Arc> crossingList = (List<Arc>) mapService.getPassesInArea(region);
                for (Arc crossing : crossingList) {
                    int typeCode = crossing.getTypeCode();

                    if (availableTypes.contains(typeCode)) {
                        CrossingType crossingType = CrossingType.fromValue(typeCode);

                        Node start = mapService.getRegionById(crossing.getFromNodeId());
                        Node end = mapService.getRegionById(crossing.getToNodeId());

                        LineSegment mid = new LineSegment(start.getPoint(), end.getPoint());
                        DistanceBearing mt = mid.createSession(mapOnly.region);

                        double startDist = mapOnly.region.distanceTo(start.getPoint());
                        double endDist = mapOnly.region.distanceTo(end.getPoint());

                        // The distance is the smallest of the segment session's distance between
                        // the two nodes and the distances to each node. Example: with a type limit
                        // of 70, a crossing at 60 is added and one at 80 is skipped.
                        double distance = Math.min(mt.distanceMeters, Math.min(startDist, endDist));
                        if (distance < getMaxDistance(crossingType)) {
                            LocationType locationType = LocationType.fromLegacyCode(crossingType.getValue());
                            RouteQuery route = crossing.toMapObject(mapService, mapOnly.region, locationType, mapOnly.scale);
                            resultBuilder.add(route);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log2.exception("something went wrong revgeocoding: " + options, e);
        }

        // The fallbacks apply only when the map results give neither a country name nor a water
        // name. An OSM answer is returned whole if it has a country name; otherwise a MarinaRules
        // country section is added when mapOnly is relaxed.
        LocationInfo locationInfo = new LocationInfo(options, resultBuilder.getItems());
        if (StringUtils.isBlank(locationInfo.countryName) &&
            StringUtils.isBlank(locationInfo.getWaterName()))
        {
            if (options.allowsOsm()) {
                LocationInfo oldInfo = sharedFactory.reverseGeocode(options);
                if (StringUtils.isNotBlank(oldInfo.countryName)) {
                    return oldInfo;
                }
            }
            CountryInfo r = MarinaRules.findRegionForPoint(options.region);
            if (r != null && mapOnly.isRelaxed()){
                RouteQuery country = new RouteQuery(r.center, LocationType.COUNTRY, new LocalizedNames(0, 5, r.name),
                        locationInfo.regionCode, locationInfo.locale, MarinaRules.getCountryCode2(r.countryNumber));
                locationInfo = locationInfo.withSection(country);
            }
        }
        return locationInfo;
    }

    public MapPolygon findCounty(GeoPoint coordinate) {
        return this.findFeature(coordinate, 53);
    }

    /**
     * Returns the type-33 polygon within maxRadius that is closest to the point, keeping the first
     * one on ties, or null when none is found.
     */
    public MapPolygon findNearestCity(GeoPoint nearby, int maxRadius) {
        int typeCode = 33;

        Set<Integer> found = new HashSet<>();
        found.add(typeCode);

        double minDist = Double.MAX_VALUE;
        MapPolygon city = null;
        List<MapPolygon> nearby2 = (List<MapPolygon>) mapService.getPolygonsNear(nearby, found, maxRadius);
        for(MapPolygon poiFeature : nearby2) {

            double dist = poiFeature.getPolygonData().distanceTo(nearby);
            if(dist < minDist) {
                city = poiFeature;
                minDist = dist;
            }
        }

        return city;
    }

    /**
     * Returns EMPTY when there is no map service. A code-55 feature at the region is returned
     * directly as one IN section. Otherwise a map-only COUNTRY request runs through
     * reverseGeocode, and if it finds no country id (0), a relaxed request gets a MarinaRules
     * country section added.
     */
    public LocationInfo reverseGeocodeCountry(GeoPoint region, int levels) {
        if (this.mapService == null) {
            return LocationInfo.EMPTY;
        }

        SearchRadius radiusNear = new SearchRadius(levels);
        MapPolygon feature = this.featureFinder.find(55, region);

        ReverseGeocodeRequest options = new ReverseGeocodeRequest(region, radiusNear, LocationType.COUNTRY).withMapOnly();
        if (feature == null) {
            LocationInfo item = reverseGeocode(options);
            if (item.getCountryId() == 0) {
                CountryInfo r = MarinaRules.findRegionForPoint(region);
                if (r != null && options.isRelaxed()) {
                    RouteQuery country = new RouteQuery(r.center, LocationType.COUNTRY,
                            new LocalizedNames(0, 5, r.name),
                            item.regionCode, radiusNear, MarinaRules.getCountryCode2(r.countryNumber));
                    return item.withSection(country);
                }
            }
            return item;
        }

        RouteQuery Urllink = feature.toMapObject(mapService, options.region, RouteQuery.SearchMode.IN, radiusNear, feature.getProperties());
        return new LocationInfo(options, Urllink);
    }

    /**
     * Each of these helpers runs a full country lookup at level 5 on every call; nothing here
     * caches the result.
     */
    public int getCountryCode(GeoPoint region) {
        LocationInfo object = reverseGeocodeCountry(region, 5);
        return object.getCountryId();
    }

    public String getCountryName(GeoPoint region) {
        LocationInfo object = reverseGeocodeCountry(region, 5);
        return object.countryIsoCode;
    }

    public int getCountryNumber(GeoPoint region) {
        LocationInfo object = reverseGeocodeCountry(region, 5);
        // Maps the result's countryCode back to an id through MarinaRules.getCountryIdByName.
        return MarinaRules.getCountryIdByName(object.countryCode);
    }

    /**
     * Returns a section only for a code-49 feature that contains the point. A missing or
     * non-containing feature yields a result that carries only the request, and no map service
     * yields EMPTY.
     */
    public LocationInfo reverseGeocodeState(GeoPoint point, int levels) {
        if (this.mapService == null) {
            return LocationInfo.EMPTY;
        }

        SearchRadius radiusNear = new SearchRadius(levels);
        MapPolygon feature = this.featureFinder.find(49, point);
        ReverseGeocodeRequest options = new ReverseGeocodeRequest(point, radiusNear, LocationType.STATE).withMapOnly();

        if (feature == null) {
            return new LocationInfo(options);
        }

        if (feature.contains(point) == false) {
            return new LocationInfo(options);
        }

        RouteQuery Urllink = feature.toMapObject(mapService, options.region, RouteQuery.SearchMode.IN, radiusNear, feature.getProperties());
        return new LocationInfo(options, Urllink);
    }

    public String getStateName(GeoPoint region) {
        LocationInfo object = reverseGeocodeState(region, 5);
        return object.stateName;
    }

    /**
     * A null region returns CalendarDate's default zone without any lookup; otherwise the zone
     * comes from the level-5 country result.
     */
    public TimeZone getTimeZone(GeoPoint region) {
        if (region == null) {
            return CalendarDate.getDefaultZone();
        }

        LocationInfo result = reverseGeocodeCountry(region, 5);
        return result.timeZone;
    }

    public boolean usesMetric(GeoPoint region) {
        LocationInfo result = reverseGeocodeCountry(region, 5);
        return result.isBelgium();
    }

    public MapDatabase getMapService() {
        return this.mapService;
    }
}
