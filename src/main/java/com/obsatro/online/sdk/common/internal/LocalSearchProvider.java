/*
 * Answers text searches and category searches against an on-device map database, plus ship lookups
 * through an AIS client. A text search runs search → searchRecursive → doSearch: doSearch first
 * tries to read the text as a coordinate pair, then gathers scored hits from polygons, canals,
 * POIs and structures, and finally merges ship reports delivered asynchronously. When fewer than
 * three hits come back, searchRecursive loosens the query with wildcards, drops a leading article
 * or splits the words. labelResults then appends an administrative area to names. Category
 * searches run searchAround/searchSorted → findCategoryResults, which dispatches on the category
 * string and builds PointOfInterest entries named through the shared RouteGeocoder.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalSearchProvider implements SearchProvider {
  private static final String AIS_API_KEY = "YOUR_AIS_API_KEY";

  /**
   * doSearch and findPolygon check that this is non-null and open before querying it.
   */
  private final MapDatabase database;
  /**
   * Built over the same database; supplies street, water and administrative names for results and
   * the country number for parsed coordinates.
   */
  public final RouteGeocoder routeGeocoder;
  private final AisApi aisApi;

  public LocalSearchProvider(MapDatabase database) {
    this.database = database;
    this.routeGeocoder = new RouteGeocoder(database);
    // The AIS client is used only by doSearch, and only for features whose isShip() is true.
    this.aisApi = new AisApi(AIS_API_KEY);
  }

  /**
   * True when the name without asterisks has at least 8 characters and contains a space. For
   * example "*old harbour*" becomes "old harbour" (11 characters, one space), which gives true,
   * while "*a b*" gives false. searchRecursive uses this to decide whether to split a query into
   * words.
   */
  private static boolean isMultiWordQuery(MapFeature feature) {
    return feature.name.replace("*", "").length() >= 8 && feature.name.contains(" ");
  }

  /**
   * Ranks the incoming set with its feature's rank, then copies each result into a new set. A
   * result gets a replacement query carrying an extra localized name only when buildAlternateName
   * finds an area not yet in its name.
   */
  private SearchResults labelResults(SearchResults searchResults) {
    searchResults.applyRank(searchResults.feature.rank);
    SearchResults labeledResults = new SearchResults(searchResults.feature, searchResults.rank);

    for (SearchResult sourceResult : (Iterable<SearchResult>) searchResults) {
      String alternateName = buildAlternateName(sourceResult, searchResults.feature);
      if (alternateName == null) {
        labeledResults.add(sourceResult);
      } else {
        LocalizedNames localizedNames = new LocalizedNames(0, searchResults.feature.category.language, alternateName);
        labeledResults.add(sourceResult.withQuery(sourceResult.toRouteQuery(localizedNames)));
      }
    }

    return labeledResults;
  }

  /**
   * Proximity (1 at the search location, 0 at the search radius) times the best similarity to any
   * localized name of the query. For example, proximity 0.5 and similarity 0.8 give 0.4.
   */
  private static double computeScore(MapFeature feature, RouteQuery query) {
    return proximityScore(feature, query) * bestMatchScore(feature.name, query.nameSource);
  }

  /**
   * Exactly one of route and bias must be given. The search box is the bias point or the route
   * bounds, widened by radius. Returns PointOfInterest entries with their distance and bearing
   * from the point, or their projection onto the route.
   */
  private ZoneList findCategoryResults(
          GeoPoint bias,
          Polyline4 route,
          double radius,
          final String category,
          SearchRadius searchRadius,
          int maxResults) {
    if (route == null && bias == null) {
      throw new IllegalArgumentException("route and bias cannot both be null");
    }

    if (route != null && bias != null) {
      throw new IllegalArgumentException("route and bias cannot both be given: " + bias + " and " + route.toText());
    }

    ZoneList zones = new ZoneList();
    Bounds searchBounds = route == null ? new Bounds(bias) : route.getBounds();
    searchBounds = searchBounds.expand(radius);

    // along a route the search is unlimited and not ordered by a point
    int limit = maxResults;
    if (route != null) {
      limit = 0;
    }

    if (route != null) {
      bias = null;
    }

    // Localized fallback label, used when a found object has no name or category name of its own.
    String unnamedText = KeyCodes.formatUnnamedByKey(category, searchRadius.language);

    switch (category) {
      case "aqueduct":
      case "bridge":
      case "lock":
        for (Arc arc : (Iterable<Arc>) findByCategory(category, searchBounds, bias, limit)) {
          GeoPoint point = arc.getPoint(this.database);
          // The same DistanceBearing fills both position arguments of PointOfInterest.
          DistanceBearing headingX = route != null ? point.projectOntoRoute(route) : point.createSession(bias);
          String streetName = routeGeocoder.buildRoute(point, searchRadius).getBestName();
          String waterName = arc.getNameOrDefault(database, searchRadius.language, "");
          String categoryName = arc.getCategoryName(database, searchRadius.language);
          String nameOrAlt;
          // An arc without a category name is labelled with the unnamed text, joined with the
          // water name.
          if (categoryName.isEmpty()) {
            nameOrAlt = StringUtils.joinWithComma(unnamedText, waterName);
          } else {
            nameOrAlt = StringUtils.joinWithComma(categoryName, waterName);
          }

          zones.add(new PointOfInterest(category, headingX, headingX, nameOrAlt, streetName, waterName));
        }
        break;
      case "ramp":
        for (Arc arc : (Iterable<Arc>) findRamps(searchBounds, bias, limit)) {
          GeoPoint point = arc.getPoint(this.database);
          DistanceBearing headingX = route != null ? point.projectOntoRoute(route) : point.createSession(bias);
          LocationInfo routeInfo = routeGeocoder.buildBridgeRoute(arc, searchRadius);
          String streetName = routeInfo.getBestName();
          String waterName = routeInfo.getWaterName();
          String arcName = arc.getLocalizedName(this.database, searchRadius.language);
          PointOfInterest poi;
          poi = new PointOfInterest(category, headingX, headingX,
                  StringUtils.firstNonEmpty(arcName, unnamedText), streetName, waterName);

          zones.add(poi);
        }
        break;
      case "lighthouse":
        // Lighthouses come from a category-name lookup that receives neither the bias point nor
        // the limit.
        for (LabeledPoint labeledPoint : (List<LabeledPoint>) database.getPoisByCategoryName(searchBounds, searchRadius.language, "lighthouse", "lighthouse")) {
          DistanceBearing headingX = route != null ? labeledPoint.projectOntoRoute(route) : labeledPoint.createSession(bias);
          LocationInfo routeInfo = routeGeocoder.buildRoute(labeledPoint, searchRadius);
          String streetName = routeInfo.getBestName();
          String waterName = routeInfo.getWaterName();
          zones.add(new PointOfInterest(labeledPoint.displayName, headingX, headingX, StringUtils.firstNonEmpty(labeledPoint.description, unnamedText), streetName, waterName));
        }
        break;
      case "marina":
      case "city":
      case "lake":
        // These categories are polygons. Which collector runs depends on whether a point or a
        // route was given, and each collector builds its own bounds from the raw radius.
        if (route == null) {
          zones.appendList(collectAroundPoint(bias, radius, category, searchRadius));
        } else {
          zones.appendList(collectAlongRoute(route, radius, category, searchRadius));
        }
        break;
      default:
        // Berths go through findBerths; any other category string is passed straight to getPois as
        // the category. Both receive the bias point and the limit.
        Iterable pois = category.equals("berth") ? findBerths(searchBounds, bias, searchRadius.language, limit) : database.getPois(searchBounds, bias, searchRadius.language, category, limit);
        for (LabeledPoint poi : (Iterable<LabeledPoint>) pois) {
          DistanceBearing headingX = route != null ? poi.projectOntoRoute(route) : poi.createSession(bias);
          LocationInfo routeInfo = routeGeocoder.buildRoute(poi, searchRadius);
          String streetName = routeInfo.getBestName();
          String waterName = routeInfo.getWaterName();
          zones.add(new PointOfInterest(poi.displayName, headingX, headingX, StringUtils.firstNonEmpty(poi.description, unnamedText), streetName, waterName));
        }
        break;
    }

    return zones;
  }

  /**
   * Wraps one vessel report as a SHIP query at the report's position. It is named with getName3 in
   * the requested language, bounded by that single point, and carries its distance from the search
   * location.
   */
  private RouteQuery createPlace(VesselReport vesselReport, GeoPoint location, SearchRadius searchRadius) {
    double distance = location.distanceTo(vesselReport.getConfig());
    return new RouteQuery(0, 5, searchRadius, LocationType.SHIP, null, vesselReport.getConfig(), null, null, 0.0, 0.0, 0.0, new LocalizedNames(0, searchRadius.language, vesselReport.getName3()), null, null, null, new Bounds(vesselReport.getConfig()), distance, null, null);
  }

  /**
   * Turns spaces, tabs, line breaks and slashes into commas and removes degree signs and
   * asterisks, then applies normalizeCoordinates and requires exactly two numbers. For example
   * "52.1 4.3" becomes "52.1,4.3" and then GeoPoint(52.1, 4.3). Any other count of parts gives
   * null.
   */
  public static GeoPoint parseCoordinate(String text) {
    String trimmed = text.trim().replace("*", "").trim();
    trimmed = trimmed.replace(" ", ",");
    trimmed = trimmed.replace("\t", ",");
    trimmed = trimmed.replace("\r", ",");
    trimmed = trimmed.replace("/", ",");
    trimmed = trimmed.replace("°", "");
    trimmed = trimmed.replace("\n", ",");
    // This is a single pass, so two commas in a row become one but three become two. For example
    // "52 , 4" becomes "52,,,4", then "52,,4", which splits into three parts and yields null.
    trimmed = trimmed.replace(",,", ",");
    String normalized = normalizeCoordinates(trimmed);
    String[] splittedNumbers = normalized.split(",");

    if (splittedNumbers.length != 2) {
      return null;
    }

    try {
      double left = Double.parseDouble(splittedNumbers[0]);
      double right = Double.parseDouble(splittedNumbers[1]);
      return new GeoPoint(left, right);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * With no open database this returns an empty result set before any ship request is made.
   */
  private SearchResults doSearch(MapFeature feature) {
    final MapFeature searchFor = feature.withoutDegreeSign();
    ZoneList places = new ZoneList();
    Set<String> objectNames = null;
    if (this.database == null || !this.database.isOpen()) {
      return new SearchResults(searchFor, places);
    }

    // The holder exists only for ship features. The catch block puts null if the request was never
    // issued, so the take at the end receives a value on every path.
    BlockingValueHolder<SearchResults> shipSearch = null;
    if (searchFor.isShip()) {
      shipSearch = new BlockingValueHolder<>();
    }
    boolean shipRequested = false;

    try {
      GeoPoint coordinate = parseCoordinate(searchFor.name);
      // Coordinate text only short-circuits the search when the point lies inside the feature's
      // source area; the single hit then gets score 1.0 and nothing else is searched.
      if (coordinate != null && searchFor.source.contains(coordinate)) {
        String flag = coordinate.toStringRounded();
        double distance = searchFor.location.distanceTo(coordinate);
        int index = routeGeocoder.getCountryNumber(coordinate);
        RouteQuery query = new RouteQuery(coordinate, LocationType.POINT, new LocalizedNames(0, 0, flag), index, searchFor.category);
        // The distance from the search location is passed through withTimeout, the same pattern
        // used for POI hits below.
        query = query.withTimeout(distance);
        places.add(new SearchResult(1.0, query));
        return new SearchResults(searchFor, places);
      }

      // ship results arrive asynchronously and are merged at the end
      if (shipSearch != null) {
        final BlockingValueHolder<SearchResults> captureShip = shipSearch;
        aisApi.searchShips(DataSource.ANY, searchFor.source, searchFor.name.replace("*", ""), 100, new Callback<ReportCollection>() {
          @Override
          public void onResult(ReportCollection collection) {
            handleReports(collection);
          }

          public void handleReports(ReportCollection collection) {
            SearchResults r = new SearchResults(searchFor);
            if (collection != null) {
              for (VesselReport report : (Iterable<VesselReport>) collection) {
                // Ship hits are scored by proximity alone. A null collection puts null, so no ship
                // hits are merged at the end.
                double strength = LocalSearchProvider.proximityScore(searchFor, report.getConfig());
                r.add(new SearchResult(strength, LocalSearchProvider.this.createPlace(report, searchFor.location, searchFor.category)));
              }
            }

            captureShip.put(collection == null ? null : r);
          }
        });
        shipRequested = true;
      }

      // Obstruction categories are fetched once and shared by the polygon, canal and structure
      // branches; each branch is skipped when the set is empty.
      if ((searchFor.hasVisibleType() || searchFor.isCanal() || searchFor.isStructure())) {
        objectNames = this.database.getObstructionCategories(searchFor);
      }

      if (searchFor.hasVisibleType() && !objectNames.isEmpty()) {
        for (MapPolygon polygon : (List<MapPolygon>) database.getPolygonsByNames(searchFor.withRank(10000), objectNames)) {
          RouteQuery query = polygon.toMapObject(database, searchFor.location, RouteQuery.SearchMode.IN, searchFor.category, polygon.getProperties());
          double strength = computeScore(searchFor, query);
          places.add(new SearchResult(strength, query));
        }
      }

      if (searchFor.isCanal() && !objectNames.isEmpty()) {
        for (Arc result : (List<Arc>) this.database.findTextMatches(searchFor.withRank(10000), objectNames)) {
          RouteQuery query = result.toMapObject(this.database, searchFor.location, LocationType.CANAL, searchFor.category);
          double strength = computeScore(searchFor, query);
          places.add(new SearchResult(strength, query));
        }
      }

      // POI lookup needs at least 4 characters. Hits from both lookups go into a HashSet, so
      // points that are equal under LabeledPoint's equals are kept once.
      if (searchFor.isPoi() && searchFor.name.length() >= 4) {
        Set<LabeledPoint> lps = new HashSet<>();
        String name = searchFor.name.replace("*", "");
        String type = KeyCodes.poiCategoryText(searchFor.category.language, name);
        Bounds bounds = new Bounds(searchFor.location).expand(searchFor.radius);
        // When the query text resolves to the "ramp" category, ramps come from the category search
        // around the location and are converted back into LabeledPoints.
        if (type.equals("ramp")) {
          for (PointOfInterest poi : (Iterable<PointOfInterest>) findCategoryResults(searchFor.location, null, searchFor.radius, type, searchFor.category, 10000)) {
            lps.add(new LabeledPoint(poi.getConfig(), poi.type, "ramp", poi.name));
          }
        } else {
          lps.addAll(this.database.getOrderedPois(bounds, searchFor.location, searchFor.category.language, name, 10000));
          lps.addAll(this.database.getPoisByName(searchFor.location, name, searchFor.radius, searchFor.extra, 10000));
        }

        for (LabeledPoint lp : lps) {
          String displayName = KeyCodes.featureTextByKeyword(lp.displayName, searchFor.category.language);
          // The description is kept alone when it already contains the display name, ignoring
          // case. Otherwise the display name is added in parentheses.
          String suffix = lp.description.toLowerCase().contains(displayName.toLowerCase()) ? lp.description : StringUtils.joinWithParens(lp.description, displayName);
          LocalizedNames localizedNames = new LocalizedNames(0, 5, suffix);
          int distance = searchFor.location.roundedDistanceTo(lp);
          RouteQuery query = (new RouteQuery(lp, LocationType.POI, localizedNames, searchFor.category.language)).withTimeout(distance);
          // POI hits use computeNameScore, not computeScore, so the score depends on proximity
          // plus a substring check.
          double strength = computeNameScore(searchFor, query);
          places.add(new SearchResult(strength, query));
        }
      }

      if (searchFor.isStructure() && !objectNames.isEmpty()) {
        for (RouteQuery query : (List<RouteQuery>) database.getArcsByType(searchFor.withRank(10000), objectNames)) {
          double strength = computeScore(searchFor, query);
          places.add(new SearchResult(strength, query));
        }
      }
    } catch (Exception e) {
      Log2.error("something went wrong while finding " + searchFor + ": " + e);
      if (shipSearch != null && !shipRequested) {
        shipSearch.put(null);
      }
    }

    // Ship hits are appended after all local hits, waiting for the asynchronous callback if
    // needed.
    if (shipSearch != null) {
      SearchResults results = shipSearch.take();
      if (results != null) {
        places.appendList(results.items);
      }
    }

    return new SearchResults(searchFor, places);
  }

  /**
   * Loosens the query in a fixed order until it gets three hits: drop a leading article, add a
   * trailing "*", add a leading "*", and finally split multi-word text. For example, "harbour"
   * with one hit tries "harbour*" at rank 1000, then "*harbour*". Each step restores the caller's
   * rank. Every step adds a wildcard or removes a word, so the recursion ends.
   */
  private SearchResults searchRecursive(MapFeature searchFor) {
    if (searchFor.name.isEmpty()) {
      return new SearchResults(searchFor);
    } else {
      SearchResults results = doSearch(searchFor);
      // too few hits: retry with a looser query
      if (results.size() < 3 && searchFor.name.length() >= 3) {
        // The shortened query's results are returned as they come, without applyRank.
        if (searchFor.hasArticlePrefix()) {
          return searchRecursive(searchFor.withoutFirstWord());
        } else if (!searchFor.name.endsWith("*")) {
          String referenceKey = searchFor.name + "*";
          MapFeature fallbackSearch = searchFor.withName(referenceKey).withRank(1000);
          SearchResults recursiveResults = searchRecursive(fallbackSearch);
          return recursiveResults.applyRank(searchFor.rank);
        } else if (!searchFor.name.startsWith("*")) {
          String q = "*" + searchFor.name;
          MapFeature f = searchFor.withName(q).withRank(1000);
          return searchRecursive(f).applyRank(searchFor.rank);
        } else if (isMultiWordQuery(searchFor) && results.isEmpty()) {
          SearchResults recursiveResults = searchWithFallback(searchFor);
          recursiveResults = recursiveResults.applyRank(searchFor.rank);
          return recursiveResults.withFeature(searchFor);
        } else {
          return results.applyRank(searchFor.rank);
        }
      } else {
        return results.applyRank(searchFor.rank);
      }
    }
  }

  /**
   * Sorts the words and tries each one as a city name. The first that resolves reruns the search
   * for the remaining text, centred on that city and limited to its bounding radius, and attaches
   * the city query. If no word resolves, each word is searched alone at rank 100 and the results
   * are intersected.
   */
  private SearchResults searchWithFallback(MapFeature searchFor) {
    String words = searchFor.name.trim().replace("*", "");
    String[] tokens = words.split(" ");
    BaseList.sortStrings(tokens);
    BaseList lists = new BaseList(tokens.length);

    // a word naming a city narrows the search of the remaining words to that city
    for (String token : tokens) {
      FeatureCollector collector = new FeatureCollector();
      if (lookupCity(token, searchFor.category, collector)) {
        // The word is removed from the original name, asterisks and spaces included, so "*old port
        // lisbon*" becomes "*old port *".
        String textWithoutWord = searchFor.name.replace(token, "");
        double locality_radius = ((RouteQuery) collector.getValue()).boundingBox.getRadius();
        SearchResults cityResults = searchRecursive(searchFor
                .withLocation(((RouteQuery) collector.getValue()).getConfig())
                .withName(textWithoutWord)
                .withRadius(locality_radius)
        );
        return cityResults.withQuery((RouteQuery) collector.getValue());
      }
    }

    for (String token : tokens) {
      lists.add(searchRecursive(searchFor.withName(token).withRank(100)));
    }

    return intersectAll(lists);
  }

  /**
   * Four comma-separated parts are read as whole and fractional pairs. For example "52,10,4,30"
   * becomes "52.10,4.30". Any other count is returned unchanged.
   */
  public static String normalizeCoordinates(String coordinates) {
    String[] parts = coordinates.split(",");
    if (parts.length != 4) {
      return coordinates;
    } else {
      String south = parts[0].trim();
      String dSouth = parts[1].trim();
      String west = parts[2].trim();
      String dWest = parts[3].trim();
      return south + "." + dSouth + "," + west + "." + dWest;
    }
  }

  /**
   * Returns null when the object lies beyond radius, or when its type code is 50 and its area is
   * at most 100. For type code 33 the polygon's own name is both the result name and the place
   * name; otherwise the place name comes from the administrative route at the heading. The last
   * argument is the polygon name only for blocked polygons, and empty otherwise.
   */
  private PointOfInterest createResultIfNearby(MapPolygon polygon, DistanceBearing headingToObject, double radius, String category, SearchRadius searchRadius) {
    int typeCode = polygon.getTypeCode2();
    if (headingToObject.distanceMeters <= radius && (typeCode != 50 || polygon.getMetadata().getArea() > 100.0)) {
      String placeName = null;
      if (typeCode == 33) {
        placeName = polygon.getNameForLanguage(searchRadius.language);
      } else {
        placeName = this.routeGeocoder.buildAdminRoute(headingToObject, searchRadius).getBestName();
      }

      String maybeName = polygon.isBlocked() ? polygon.getNameForLanguage(searchRadius.language) : "";
      PointOfInterest poi;
      poi = new PointOfInterest(category, headingToObject, polygon.getCoordinate(), typeCode == 33 ? placeName : polygon.getNameForLanguage(searchRadius.language), placeName, maybeName);
      return poi;
    } else {
      return null;
    }
  }

  // 1 at the origin, falling to 0 at maxDistance and beyond
  private static double computeProximity(GeoPoint origin, GeoPoint target, double maxDistance) {
    double distance = origin.distanceTo(target);
    distance = Math.min(maxDistance, distance);
    // For example, with maxDistance 1000 and distance 250 the ratio is 0.25, its root is 0.5, and
    // the score is 0.5. The square root makes the score fall quickly near the origin.
    double min = distance / maxDistance;
    return 1.0 - Math.sqrt(min);
  }

  /**
   * Uses the feature's search location as the origin and its search radius as the cut-off.
   */
  private static double proximityScore(MapFeature featureToSearch, GeoPoint candidate) {
    return computeProximity(featureToSearch.location, candidate, featureToSearch.radius);
  }

  /**
   * Each find helper wraps getPasses with a fixed type code and the same bounds, point and limit.
   */
  private ZoneList findAqueducts(Bounds bounds, GeoPoint point, int maxResults) {
    ZoneList results = new ZoneList();
    results.addCollection(this.database.getPasses(bounds, point, 17, maxResults));
    return results;
  }

  private ZoneList findRamps(Bounds bounds, GeoPoint point, int maxResults) {
    ZoneList results = new ZoneList();
    results.addCollection(this.database.getPasses(bounds, point, 15, maxResults));
    return results;
  }

  /**
   * Bridges combine two type codes, each limited separately by maxResults, so up to twice that
   * many may return.
   */
  private ZoneList findBridges(Bounds bounds, GeoPoint point, int maxResults) {
    ZoneList results = new ZoneList();
    results.addCollection(this.database.getPasses(bounds, point, 12, maxResults));
    results.addCollection(this.database.getPasses(bounds, point, 16, maxResults));
    return results;
  }

  private ZoneList findLocks(Bounds bounds, GeoPoint point, int maxResults) {
    ZoneList results = new ZoneList();
    results.addCollection(this.database.getPasses(bounds, point, 11, maxResults));
    return results;
  }

  private ZoneList findBerths(Bounds bounds, GeoPoint location, int language, int maxResults) {
    ZoneList results = new ZoneList();
    results.addCollection(this.database.getPois(bounds, location, language, "berth", maxResults));
    return results;
  }

  /**
   * Only three categories are accepted here, and findCategoryResults calls this only for those
   * three.
   */
  private ZoneList findByCategory(String category, Bounds bounds, GeoPoint point, int maxResults) {
    switch (category) {
      case "aqueduct":
        return findAqueducts(bounds, point, maxResults);
      case "bridge":
        return findBridges(bounds, point, maxResults);
      case "lock":
        return findLocks(bounds, point, maxResults);
      default:
        throw new IllegalArgumentException("cannot search for category " + category);
    }
  }

  /**
   * Keeps polygons whose projection onto the route lies within radius. The route bounds are not
   * widened by radius here; queryPlaces widens them by 20000 instead.
   */
  private ZoneList collectAlongRoute(Polyline4 route, double radius, String category, SearchRadius searchRadius) {
    ZoneList zones = new ZoneList();
    Bounds bounds = route.getBounds();
    int typeCode = MarinaRules.categoryToType(category);
    List<MapPolygon> polygons = queryPlaces(bounds, null, typeCode, 0);

    for (MapPolygon polygon : polygons) {
      Polygon2 polygonData = polygon.getPolygonData();
      DistanceBearing projection = polygonData.projectOntoRoute(route);
      PointOfInterest result = createResultIfNearby(polygon, projection, radius, category, searchRadius);
      zones.addIfNotNull(result);
    }

    return zones;
  }

  /**
   * The bounds are widened by radius here and again by 20000 in queryPlaces, and the per-polygon
   * distance check then applies the exact radius.
   */
  private ZoneList collectAroundPoint(GeoPoint point, double radius, String category, SearchRadius searchRadius) {
    ZoneList zones = new ZoneList();
    Bounds bounds = new Bounds(point);
    bounds = bounds.expand(radius);
    int typeCode = MarinaRules.categoryToType(category);
    List<MapPolygon> polygons = queryPlaces(bounds, point, typeCode, 0);

    for (MapPolygon polygon : polygons) {
      Polygon2 polygonData = polygon.getPolygonData();
      DistanceBearing projection = polygonData.createSession(point);
      PointOfInterest result = createResultIfNearby(polygon, projection, radius, category, searchRadius);
      zones.addIfNotNull(result);
    }

    return zones;
  }

  /**
   * A maxResults of 0 takes the unordered range query, which ignores the point; both collectors
   * pass 0.
   */
  private List queryPlaces(Bounds bounds, GeoPoint point, int type, int maxResults) {
    bounds = bounds.expand(20000.0);
    return maxResults == 0 ? database.getPolygonIdsInRange(bounds, type) : database.getPolygonsOrdered(bounds, point, type, maxResults);
  }

  @Override
  public ZoneList searchSorted(
          Polyline4 sidePoints,
          double radius,
          String category,
          SearchRadius searchRadius,
          boolean sortByDistance,
          int maxResults
  ) {
    // The route is thinned with tolerance 50.0, and the search runs without a limit. maxResults
    // applies only after sorting, by distance or else by offset.
    ZoneList zones = findCategoryResults(null, PolylineThinner.thin(sidePoints, 50.0), radius, category, searchRadius, 0);
    if (sortByDistance) {
      zones.sortAndLimit(maxResults, new Comparator<PointOfInterest>() {
        @Override
        public int compare(PointOfInterest left, PointOfInterest right) {
          return Double.compare(left.getDistance(), right.getDistance());
        }
      });
    } else {
      zones.sortAndLimit(maxResults, new Comparator<PointOfInterest>() {
        @Override
        public int compare(PointOfInterest left, PointOfInterest right) {
          return Double.compare(left.getOffset(), right.getOffset());
        }
      });
    }
    return zones;
  }

  @Override
  public ZoneList searchAround(final GeoPoint point, final double radius, String category, SearchRadius searchRadius, int maxResults) {
    // The search box is rectangular, so the filter then drops entries beyond radius from the point
    // before sorting and limiting.
    ZoneList zones = findCategoryResults(point, null, radius, category, searchRadius, maxResults);
    zones.filter(new ItemFilter() {
      @Override
      public boolean accept(Object item) {
        return point.isWithin((PointOfInterest) item, radius);
      }
    });
    zones.sortByDistance(point, maxResults);
    return zones;
  }

  /**
   * Takes the first non-empty area, from city down to country, and builds a name from the result's
   * own-language name and its name in the query language. Returns that name joined with the area,
   * or null when there is no name or no area, or when the name already contains the area, ignoring
   * case.
   */
  private String buildAlternateName(SearchResult source, MapFeature originalQuery) {
    LocationInfo info = this.routeGeocoder.buildAdminRoute(source, originalQuery.category);
    String[] zones = new String[]{info.cityName, info.municipalityName, info.provinceName, info.stateName, info.countryName};
    String zone = StringUtils.emptyToNull(StringUtils.firstNonEmpty(zones));
    String altName = source.nameForLanguage(originalQuery.category.language);
    String query = source.nameForLanguage(source.language);
    String name = StringUtils.joinWithParens(query, altName);
    if (name != null && !name.isEmpty() && zone != null && !name.toLowerCase().contains(zone.toLowerCase())) {
      String value = StringUtils.joinWithComma(name, zone);
      return value;
    } else {
      return null;
    }
  }

  /**
   * Keeps the highest similarity across all localized entries. With no entries, the DoubleBox's
   * initial value is returned.
   */
  private static double bestMatchScore(final String text, LocalizedNames names) {
    final DoubleBox bestScore = new DoubleBox();
    names.forEachEntry(new Callback<KeyValuePair>() {
      @Override
      public void onResult(KeyValuePair param) {
        accumulate(param);
      }

      public void accumulate(KeyValuePair languageCodeAndText) {
        double score = StringUtils.similarity(text, (String) languageCodeAndText.value);
        if (score > bestScore.get()) {
          bestScore.set(score);
        }

      }
    });
    return bestScore.get();
  }

  @SuppressWarnings("unchecked")
  private SearchResults intersectAll(BaseList localSearchResults) {
    BaseList results = localSearchResults;
    SearchResults finalResults = new SearchResults(((SearchResults) results.first()).feature);

    for (int i = 0; i < results.size(); i++) {
      SearchResults result1 = (SearchResults) results.get(i);

      for (int j = i + 1; j < results.size(); j++) {
        SearchResults result2 = (SearchResults) results.get(j);
        finalResults.addAll(this.intersectResults(result1, result2));
      }
    }

    if (finalResults.isEmpty()) {
      for (SearchResults result1 : (Iterable<SearchResults>) results) {
        finalResults.addAll(result1);
      }

      return finalResults;
    } else {
      return finalResults;
    }
  }

  /**
   * Compares every left result with every right result, so n×m checks. One result may appear in
   * several combined entries.
   */
  private SearchResults intersectResults(SearchResults left, SearchResults right) {
    SearchResults finalResults = new SearchResults(left.feature);

    for (int i = 0; i < left.size(); ++i) {
      SearchResult leftResult = left.get(i);

      for (int j = 0; j < right.size(); ++j) {
        SearchResult rightResult = right.get(j);
        if (leftResult.getQuery().overlaps(rightResult.getQuery())) {
          finalResults.add(SearchResult.combine(leftResult, rightResult));
        }
      }
    }

    return finalResults;
  }

  /**
   * Proximity times 0.9, plus 0.05 when the primary name contains the query text, ignoring case.
   * For example, proximity 0.6 with a match gives 0.57. Query text that still holds asterisks
   * never matches.
   */
  private static double computeNameScore(MapFeature originalQuery, RouteQuery match) {
    double proximity = proximityScore(originalQuery, match);
    String name = match.getPrimaryName();
    double containsBoost = name.toLowerCase().contains(originalQuery.name.toLowerCase()) ? 0.05 : 0.0;
    double levenshteinScore = 0.9 + containsBoost;
    return proximity * levenshteinScore;
  }

  /**
   * The final withRank reapplies the caller's rank after the recursive searches have re-ranked
   * along the way.
   */
  public SearchResults search(MapFeature searchFor) {
    SearchResults searchResults = searchRecursive(searchFor);
    searchResults = labelResults(searchResults);
    return searchResults.withRank(searchFor.rank);
  }

  /**
   * Returns null when the database is missing or closed.
   */
  public MapPolygon findPolygon(MapFeature feature) {
    if (this.database != null && this.database.isOpen()) {
      Set objectNames = this.database.getObstructionCategories(feature);
      return this.database.findBestPolygon(feature, objectNames);
    }
    return null;
  }

  /**
   * Looks up the name as a CITY polygon. On success it stores an IN-mode query at the polygon's
   * coordinate in the collector, which searchWithFallback reads afterwards.
   */
  public boolean lookupCity(String name, SearchRadius searchRadius, FeatureCollector collector) {
    MapPolygon polygon = findPolygon(new MapFeature(name, LocationType.CITY).withRank(1));
    if (polygon != null) {
      collector.setValue(polygon.toMapObject(database, polygon.getCoordinate(), RouteQuery.SearchMode.IN, searchRadius, polygon.getProperties()));
      return true;
    }
    return false;
  }
}
