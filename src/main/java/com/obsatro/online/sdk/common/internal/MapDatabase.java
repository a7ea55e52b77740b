package com.obsatro.online.sdk.common.internal;

import com.almworks.sqlite4java.SqliteFailure;
import com.dorlalor.tools.database.DatabaseEngine$Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapDatabase extends SpatialStatementBinder {

  public static final MapDatabase EMPTY = null;

  public static boolean p;

  private static MapDatabase instance;

  private static final String t = selectWhereParam("value", "metadata", "`key`");
  private static final String u = selectWhere(commaJoin("y", "x", "name"), "signals",
      andAll(betweenColumns("y", "x"), likeParam("category"))) + orderBy("(y-?)*(y-?)+(x-?)*(x-?)*? ") + limitParam();
  private static final String v = selectWhere(commaJoin("y", "x", "name"), "signals", andAll(betweenColumns("y", "x"), likeParam("category")));
  private static final String x = selectWhere(commaJoin("y", "x", "name"), "signals", andAll(betweenColumns("y", "x"), likeParam("symbol")));
  private static final String y = selectWhere(commaJoin("y", "x", "name", "symbol"), "signals",
      andAll(betweenColumns("y", "x"), "name like '%'||?||'%'")) + orderBy("(y-?)*(y-?)+(x-?)*(x-?)*?") + limitParam();
  private static final String z = selectWhere(commaJoin("y", "x", "category", "name", "symbol"), "signals", betweenColumns("y", "x"));
  private static final String C = selectWhere(commaJoin("arc", "lat", "lon", "item", "fromdate", "todate", "type", "reason",
      "link"), "blocks", greaterParam("todate"));
  private static final String D = selectWhere(commaJoin("startday", "endday", "minutes",
      "recommendation", "note", "days"), "periods", equalsParam("id")) + " order by " + "startday"
      + " asc " + "," + "days" + " desc ";
  private static final String E = selectWhere(commaJoin("lang", "name"), "names", equalsParam("nr"));
  private static final String F = selectWhere("nr", "names", andAll(equalsParam("name"), equalsParam("lang")));
  private static final String G = selectWhere("nr", "names", andAll(equalsParam("name")));
  private static final String H = selectWhere("nr", "names", likeParam("plain"));
  private static final String I = selectWhere("nr", "names", likeParam("soundex"));
  private static final String J = selectWhere("nr", "names", likeParam("latin"));
  /**
   * t1() is evaluated once, during class initialization, so every query built from it stays fixed
   * for the life of the class.
   */
  private static final String K = selectWhere("nr", "polys", andAll(t1(), equalsParam("type")));
  private static final String O = selectWhere(commaJoin(alias(average("minx", "maxx"), "x"),
      alias(average("miny", "maxy"), " y"), "nr"), "polys", andAll(equalsParam("type"), betweenColumns("x", "y")))
      + orderBy("((y-?)*(y-?)+(x-?)*(x-?)*?)") + limitParam();
  private static final String P = selectWhere(commaJoin(alias(average("minx", "maxx"), "x"), alias(average("miny", "maxy"), " y"), "nr"),
      "polys", andAll(equalsParam("type"), betweenColumns("x", "y")));
  private static final String S = selectWhereParam("blob", "polys", "nr");
  private static final String T = selectWhere("nr", "planarcs", betweenColumns("y", "x"));
  private static final String V = selectWhereParam("blob", "planarcs", "nr");
  private static final String W = selectWhere("nr", "planarcs", betweenColumns("y", "x"));
  private static final String X = selectWhere("nr", "planarcs", andAll(greaterInt("pass", 0), betweenColumns("y", "x")));
  private static final String Z = selectWhere("nr", "planarcs", andAll(equalsParam("pass"), betweenColumns("y", "x")));
  private static final String a0 = selectWhere("nr", "planarcs",
      andAll(equalsParam("pass"), betweenColumns("y", "x"))) + orderBy("((y-?)*(y-?)+(x-?)*(x-?)*?)") + limitParam();
  private static final String b0 = selectWhere("nr", "planarcs", andAll(lessOrEqualParam("type"), betweenColumns("y", "x")));
  private static final String d0 = selectWhere("blob", "triangles", andAll(lessParam("zoom"), betweenColumns("y", "x")));
  private static final String e0 = selectWhere(commaJoin("type", "y", "x", "depth"), "depth", betweenColumns("y", "x"));
  private static final String f0 = selectWhereParam("blob", "plannodes", "nr");
  private static final String g0 = selectWhereParam("blob", "renderarcs", "nr");
  private static final String h0 = selectWhere("nr", "renderarcs", andAll(betweenColumns("y", "x"), lessParam("zoom")));

  private StatementCache a;
  private Bounds b = new Bounds();
  private String c = "";
  private int d = 0;
  private final BaseServer<Integer> i = new BaseServer<>("mapversionprovider");
  protected final UniqueIdList j = new UniqueIdList();
  public final Set m = new HashSet<>();
  // Caches the comma separated "?" placeholders for a given number of categories
  private final StatsCache n = new StatsCache("?", new CacheLoader() {
    public String a(Integer length) {
      return StringUtils.repeatWithSeparator("?", length, ",");
    }

    @Override
    public Object get(Object value) {
      return a((Integer) value);
    }
  }, false);

  private final String e;
  private final DatabaseEngine$Mode f;
  private final PlanCache g;
  private final FeatureFinder h;

  public MapDatabase(String dbPath) {
    // With only a path, the map is opened READONLY.
    this(dbPath, DatabaseEngine$Mode.READONLY);
  }

  public MapDatabase(String dbPath, DatabaseEngine$Mode mode) {
    this.e = dbPath;
    this.f = mode;
    this.g = new PlanCache(this, false);
    // z1 runs after e and f are assigned, and before v1 is asked which kind of map this is.
    z1(mode);

    if (v1()) {
      Log2.info("Temporary, instant map");
    } else {
      Log2.info("Regular map");
    }
    // The feature finder receives this only after the mode setup and the log line, so it sees the instance after
    // that setup.
    this.h = new FeatureFinder(this);
  }

  /**
   * If a is null, the SQL text goes to Log2.error first; unless that call throws, the next line fails
   * with a NullPointerException.
   */
  private com.almworks.sqlite4java.f A1(String sql) throws SqliteFailure {
    if (this.a == null) Log2.error("null db for " + sql);
    return this.a.prepare(sql);
  }

  /**
   * The plan arcs whose position lies in the area.
   */
  public synchronized List getArcsInArea(Bounds area) {
    return loadArcs(queryIds(T, st -> bindEnvelope(st, area)));
  }

  /**
   * The tables and columns of a map, as the queries above read them. Coordinates in the x, y,
   * minx ... columns are GeoPoint.longitudeToInt and latitudeToInt units; lat and lon in blocks are
   * degrees. The blobs are the records' own: Arc.toBytes (planarcs), Node.toBytes (plannodes),
   * RenderArc.toBytes (renderarcs), MapPolygon.toBytes (polys), Triangle2.toBytes (triangles).
   * The name columns of polys and planarcs hold the nr of a row in names.
   */
  public static final String[] SCHEMA = {
      "create table if not exists metadata (`key` text primary key, value text)",
      "create table if not exists names (nr integer, lang text, name text, plain text, soundex text, latin text)",
      "create table if not exists planarcs (nr integer primary key, y integer, x integer, flags integer,"
          + " pass integer, type integer, name integer, blob blob)",
      "create table if not exists plannodes (nr integer primary key, blob blob)",
      "create table if not exists renderarcs (nr integer primary key, y integer, x integer, zoom integer,"
          + " blob blob)",
      "create table if not exists polys (nr integer primary key, type integer, name integer, minx integer,"
          + " maxx integer, miny integer, maxy integer, blob blob)",
      "create table if not exists triangles (y integer, x integer, zoom integer, blob blob)",
      "create table if not exists depth (type integer, y integer, x integer, depth real)",
      "create table if not exists signals (y integer, x integer, category text, name text, symbol text)",
      "create table if not exists blocks (arc integer, lat real, lon real, item text, fromdate text,"
          + " todate text, type integer, reason text, link text)",
      "create table if not exists periods (id integer, startday text, endday text, minutes text,"
          + " recommendation text, note text, days text)",
      "create table if not exists trees (type integer primary key, blob blob)",
      "create index if not exists names_nr on names (nr)",
      "create index if not exists planarcs_yx on planarcs (y, x)",
      "create index if not exists polys_box on polys (minx, maxx, miny, maxy)",
      "create index if not exists signals_yx on signals (y, x)",
  };

  /** Polygon type codes, as LocationType.fromCode reads them. */
  public static final int TYPE_STATE = 49;
  public static final int TYPE_HARBOUR = 50;
  public static final int TYPE_COUNTRY = 55;

  /** Binds the values of one statement. */
  private interface Binder {
    void bind(com.almworks.sqlite4java.f statement) throws SqliteFailure;
  }

  /** Reads one row of a statement. */
  private interface RowReader {
    Object read(com.almworks.sqlite4java.f statement) throws SqliteFailure;
  }

  /**
   * The polygon box overlaps the bound box: bind max x, min x, max y, min y (bindPolygonBox).
   */
  private static String t1() {
    return andAll(lessOrEqualParam("minx"), greaterOrEqualParam("maxx"), lessOrEqualParam("miny"),
        greaterOrEqualParam("maxy"));
  }

  /**
   * Opens the connection. The creating modes also lay out the tables of an empty map.
   */
  private void z1(DatabaseEngine$Mode mode) {
    try {
      this.a = new StatementCache(this.e, mode);
      // SqliteDatabase only logs a failed open, so a first statement tells whether the file is there.
      StatementCache.finalizeStatement(this.a.prepare("select 1"));
      if (mode == DatabaseEngine$Mode.CREATE_IF_NEEDED || mode == DatabaseEngine$Mode.IN_MEMORY) {
        for (String statement : SCHEMA) {
          this.a.execute(statement, false);
        }
      }
      this.d = readMapVersion();
      this.c = readMetadata("name", "");
      this.b = readBounds();
      if (!v1()) {
        instance = this;
      }
    } catch (Exception e) {
      Log2.exception("cannot open map " + this.e, e);
      this.a = null;
    }
  }

  /**
   * A temporary map lives in memory only; it never becomes the shared instance.
   */
  public boolean v1() {
    return this.f == DatabaseEngine$Mode.IN_MEMORY;
  }

  /**
   * The regular map opened last, or null.
   */
  public static MapDatabase getInstance() {
    return instance;
  }

  public boolean isOpen() {
    return this.a != null;
  }

  public String getName() {
    return this.c;
  }

  /**
   * The area the map covers, from the metadata key "bounds" ("lat,lon;lat,lon"), or the empty
   * box.
   */
  public Bounds getBounds() {
    return this.b;
  }

  /**
   * Closes and opens the map file again, drops every cached record and tells the listeners the
   * map version.
   */
  public synchronized void reopen() {
    close();
    z1(this.f);
    cleanCache();
    this.i.publish(this.d);
  }

  public synchronized void close() {
    if (this.a != null) {
      this.a.close();
      this.a = null;
    }
    if (instance == this) {
      instance = null;
    }
  }

  /**
   * Drops every cached record; the obstructions are read again when next asked for.
   */
  public void cleanCache() {
    this.g.clearAll();
    this.j.clear();
    this.m.clear();
  }

  /**
   * The listener gets the map version each time the map is opened again.
   */
  public void addListener(Callback listener) {
    this.i.addListener(listener);
  }

  // region metadata

  public String readMetadata(String key, String defaultValue) {
    if (this.a == null) {
      return defaultValue;
    }
    return this.a.queryStringOrDefault(t, key, defaultValue);
  }

  /**
   * The map version (metadata key "version"), 0 when unknown.
   */
  public int readMapVersion() {
    return toIntOrZero(readMetadata("version", "0"));
  }

  public int getMapVersion() {
    return this.d;
  }

  /**
   * The version of the map's table layout (metadata key "schema"), 0 when unknown.
   */
  public int getSchemaVersion() {
    return toIntOrZero(readMetadata("schema", "0"));
  }

  /**
   * Every metadata key with its value.
   */
  public Map<String, String> getMetadata() {
    Map<String, String> result = new HashMap<>();
    for (Object row : queryRows(selectFrom(commaJoin("`key`", "value"), "metadata"), st -> { },
        st -> new String[]{st.q(0), st.q(1)})) {
      String[] pair = (String[]) row;
      result.put(pair[0], pair[1]);
    }
    return result;
  }

  private static int toIntOrZero(String text) {
    try {
      return Integer.parseInt(text.trim());
    } catch (Exception e) {
      return 0;
    }
  }

  private Bounds readBounds() {
    String text = readMetadata("bounds", "");
    try {
      return text.isEmpty() ? new Bounds() : Bounds.parse(text);
    } catch (Exception e) {
      Log2.error("bad map bounds: " + text);
      return new Bounds();
    }
  }

  // endregion

  // region statements

  private List queryRows(String sql, Binder binder, RowReader reader) {
    List rows = new ArrayList();
    if (this.a == null) {
      Log2.error("map is not open for " + sql);
      return rows;
    }
    com.almworks.sqlite4java.f statement = null;
    try {
      statement = A1(sql);
      binder.bind(statement);
      while (statement.y()) {
        Object row = reader.read(statement);
        if (row != null) {
          rows.add(row);
        }
      }
    } catch (Exception e) {
      Log2.exception("cannot run " + sql, e);
    } finally {
      StatementCache.finalizeStatement(statement);
    }
    return rows;
  }

  private List<Integer> queryIds(String sql, Binder binder) {
    return (List<Integer>) queryRows(sql, binder, st -> st.columnInt(0));
  }

  private byte[] queryBlob(String sql, int nr) {
    List rows = queryRows(sql, st -> bindInt(st, nr), st -> st.columnBlob(0));
    return rows.isEmpty() ? null : (byte[]) rows.get(0);
  }

  /**
   * Binds the polygon overlap clause of t1: max x, min x, max y, min y.
   */
  private static void bindPolygonBox(com.almworks.sqlite4java.f statement, Bounds area) throws SqliteFailure {
    bindInt(statement, area.max.longitudeAsInt());
    bindInt(statement, area.min.longitudeAsInt());
    bindInt(statement, area.max.latitudeAsInt());
    bindInt(statement, area.min.latitudeAsInt());
  }

  /**
   * Binds a between-box over x first, then y: min x, max x, min y, max y.
   */
  private static void bindBoxXY(com.almworks.sqlite4java.f statement, Bounds area) throws SqliteFailure {
    bindInt(statement, area.min.longitudeAsInt());
    bindInt(statement, area.max.longitudeAsInt());
    bindInt(statement, area.min.latitudeAsInt());
    bindInt(statement, area.max.latitudeAsInt());
  }

  /**
   * Binds the distance order and the row limit. A null centre orders from the middle of the area.
   */
  private static void bindNearest(com.almworks.sqlite4java.f statement, GeoPoint center, int limit) throws SqliteFailure {
    bindCircleRadius(statement, center);
    bindInt(statement, limit);
  }

  private static GeoPoint pointOf(com.almworks.sqlite4java.f statement, int yColumn) throws SqliteFailure {
    return new GeoPoint(GeoPoint.latitudeFromInt(statement.columnInt(yColumn)),
        GeoPoint.longitudeFromInt(statement.columnInt(yColumn + 1)));
  }

  private String placeholders(int count) {
    return (String) this.n.get(count);
  }

  // endregion

  // region records

  /**
   * Reads the plan arc from the map, without the cache.
   */
  public Arc getArc(Integer nr) {
    return Arc.fromBlob(nr, queryBlob(V, nr));
  }

  public Arc getArcById(int nr) {
    return this.g.getPlanArc(nr);
  }

  /**
   * The point that stands for the arc, such as its lock or bridge.
   */
  public GeoPoint getArcCoordinates(int nr) {
    Arc arc = getArcById(nr);
    return arc == null ? null : arc.getPoint(this);
  }

  /**
   * Reads the plan node from the map, without the cache.
   */
  public Node getRegion(Integer nr) {
    return Node.decode(nr, queryBlob(f0, nr));
  }

  public Node getRegionById(Integer nr) {
    return this.g.getPlanNode(nr);
  }

  /**
   * Reads the render arc from the map, without the cache.
   */
  public RenderArc getRenderNode(Integer nr) {
    return RenderArc.fromBlob(nr, queryBlob(g0, nr));
  }

  public RenderArc getRenderArcById(int nr) {
    return this.g.getRenderArc(nr);
  }

  /**
   * Reads the polygon from the map, without the cache.
   */
  public MapPolygon getPoi(Integer nr) {
    return MapPolygon.fromBlob(nr, queryBlob(S, nr));
  }

  public MapPolygon getPoiById(Integer nr) {
    return this.g.getPolygon(nr);
  }

  public MapPolygon getPoiById(int nr) {
    return this.g.getPolygon(nr);
  }

  /**
   * The names of name number nr in every language, read from the map without the cache.
   */
  public LocalizedNames getNameTranslations(Integer nr) {
    final ArgumentsBase names = new ArgumentsBase();
    queryRows(E, st -> bindInt(st, nr), st -> {
      names.putString(st.q(0), st.q(1));
      return null;
    });
    return new LocalizedNames(nr, names);
  }

  /**
   * Name number 0 is the empty name.
   */
  public LocalizedNames getLocationName(int nr) {
    return this.g.getName(nr);
  }

  /**
   * The opening periods of timetable id, read from the map without the cache.
   */
  public PeriodList getTimetable(Integer id) {
    List periods = queryRows(D, st -> bindInt(st, id), st -> {
      try {
        return new OpeningPeriod(id, st.q(0), st.q(1), st.q(2), st.q(5), st.q(3), st.q(4));
      } catch (IllegalArgumentException e) {
        Log2.error("bad period in timetable " + id + ": " + e.getMessage());
        return null;
      }
    });
    return new PeriodList(periods).linkOverlappingPeriods();
  }

  public PeriodList getTimetableById(Integer id) {
    return this.g.getTimetable(id);
  }

  private List loadArcs(List<Integer> ids) {
    List arcs = new ArrayList();
    for (Integer id : ids) {
      Arc arc = getArcById(id);
      if (arc != null) {
        arcs.add(arc);
      }
    }
    return arcs;
  }

  private List loadPolygons(List<Integer> ids) {
    List polygons = new ArrayList();
    for (Integer id : ids) {
      MapPolygon polygon = getPoiById(id);
      if (polygon != null) {
        polygons.add(polygon);
      }
    }
    return polygons;
  }

  // endregion

  // region obstructions

  /**
   * The blocks that have not ended yet, read once and kept until the cache is cleaned.
   */
  public synchronized UniqueIdList getObstructionList() {
    if (this.j.isEmpty() && this.m.isEmpty() && this.a != null) {
      final String today = CodeFormatter.currentIsoDate();
      List blocks = queryRows(C, st -> bindString(st, today), st -> new Obstruction(st.columnInt(0),
          st.columnInt(6), st.q(3), st.q(4), st.q(5), StringUtils.joinNonEmpty(" ", st.q(7), st.q(8)),
          new GeoPoint(st.m(1), st.m(2))));
      this.j.mergeWith(new UniqueIdList(blocks));
      for (Object block : blocks) {
        this.m.add(((Obstruction) block).id);
      }
      // marks the list as read even when no block is in force
      this.m.add(-1);
    }
    return this.j;
  }

  // endregion

  // region arcs

  public int countPlanarcs(Bounds area) {
    return queryIds(W, st -> bindEnvelope(st, area)).size();
  }

  /**
   * The arcs with a pass (a lock, bridge ...) in the area.
   */
  public List getPassesInArea(Bounds area) {
    return loadArcs(queryIds(X, st -> bindEnvelope(st, area)));
  }

  /**
   * The arcs with the given pass code (Arc.PASS_LOCK ...) in the area; with a centre and a
   * limit above 0 the nearest first, at most limit of them.
   */
  public List getPasses(Bounds area, GeoPoint center, int pass, int limit) {
    if (center != null && limit > 0) {
      return loadArcs(queryIds(a0, st -> {
        bindInt(st, pass);
        bindEnvelope(st, area);
        bindNearest(st, center, limit);
      }));
    }
    return loadArcs(queryIds(Z, st -> {
      bindInt(st, pass);
      bindEnvelope(st, area);
    }));
  }

  /**
   * The canal arcs (waterway types up to Arc.MAX_CANAL_TYPE) in the area.
   */
  public List getCanals(Bounds area) {
    return loadArcs(queryIds(b0, st -> {
      bindInt(st, Arc.MAX_CANAL_TYPE);
      bindEnvelope(st, area);
    }));
  }

  /**
   * The arc with a pass (a lock or bridge) in the area whose ISRS code, the European number that
   * property 8 keeps in the name table, is the given one; null when there is none.
   */
  public Arc findArc(Bounds area, String isrs) {
    for (Object item : getPassesInArea(area)) {
      Arc arc = (Arc) item;
      int textId = arc.getIntProperty(8);
      if (textId != 0 && isrs.equals(arc.lookupText(this, textId, 5, null))) {
        return arc;
      }
    }
    return null;
  }

  /**
   * The arcs whose name is one of the name numbers (as getObstructionCategories gives them).
   */
  public List findTextMatches(MapFeature feature, Set<String> nameIds) {
    if (nameIds == null || nameIds.isEmpty()) {
      return new ArrayList();
    }
    String sql = selectWhere("nr", "planarcs", inClause("name", placeholders(nameIds.size())));
    List arcs = loadArcs(queryIds(sql, st -> bindStrings(st, nameIds)));
    arcs.sort((left, right) -> Double.compare(feature.location.distanceTo(((Arc) left).getPoint(this)),
        feature.location.distanceTo(((Arc) right).getPoint(this))));
    return limitByRank(arcs, feature.rank);
  }

  /**
   * Named passes (structures) as search hits, nearest to the feature's location first.
   */
  public List getArcsByType(MapFeature feature, Set<String> nameIds) {
    List result = new ArrayList();
    for (Object item : findTextMatches(feature, nameIds)) {
      Arc arc = (Arc) item;
      if (arc.getKind() != Arc.PASS_NONE) {
        LocationType type = LocationType.fromLegacyCode(arc.getKind());
        result.add(arc.toMapObject(this, feature.location, type, feature.category));
      }
    }
    return result;
  }

  private static List limitByRank(List items, int rank) {
    return rank > 0 && items.size() > rank ? new ArrayList(items.subList(0, rank)) : items;
  }

  // endregion

  // region polygons

  /**
   * Polygons of one type whose box overlaps the area.
   */
  public List<Integer> getPolygonIdsOfType(Bounds area, int type) {
    return queryIds(K, st -> {
      bindPolygonBox(st, area);
      bindInt(st, type);
    });
  }

  /**
   * The country polygons in the area.
   */
  public List<Integer> getPolygonsInArea(Bounds area) {
    return getPolygonIdsOfType(area, TYPE_COUNTRY);
  }

  public List<Integer> getStatePolygons(Bounds area) {
    return getPolygonIdsOfType(area, TYPE_STATE);
  }

  public int countPolygonsInArea(Bounds area) {
    return getPolygonsInArea(area).size();
  }

  public int countStatePolygons(Bounds area) {
    return getStatePolygons(area).size();
  }

  /**
   * The harbours and marinas in the area.
   */
  public List<Integer> getMarinaIds(Bounds area) {
    return getPolygonIdsOfType(area, TYPE_HARBOUR);
  }

  /**
   * The polygons of the type whose centre lies in the area.
   */
  public List getPolygonIdsInRange(Bounds area, int type) {
    return loadPolygons((List<Integer>) queryRows(P, st -> {
      bindInt(st, type);
      bindBoxXY(st, area);
    }, st -> st.columnInt(2)));
  }

  /**
   * The polygons of the type whose centre lies in the area, nearest to the point first, at most
   * limit of them.
   */
  public List getPolygonsOrdered(Bounds area, GeoPoint point, int type, int limit) {
    return loadPolygons((List<Integer>) queryRows(O, st -> {
      bindInt(st, type);
      bindBoxXY(st, area);
      bindNearest(st, point, limit);
    }, st -> st.columnInt(2)));
  }

  /**
   * The polygons of the given types within radius meters of the point, those that contain it
   * first, then by distance.
   */
  public List getPolygonsNear(final GeoPoint point, Set<Integer> types, int radius) {
    Bounds area = new Bounds(point).expand(radius);
    List polygons = new ArrayList();
    for (Integer type : types) {
      for (Object item : loadPolygons(getPolygonIdsOfType(area, type))) {
        MapPolygon polygon = (MapPolygon) item;
        if (polygon.getPolygonData() == null || polygon.getPolygonData().distanceTo(point) <= radius) {
          polygons.add(polygon);
        }
      }
    }
    polygons.sort((left, right) -> Double.compare(distanceOf((MapPolygon) left, point), distanceOf((MapPolygon) right, point)));
    return polygons;
  }

  private static double distanceOf(MapPolygon polygon, GeoPoint point) {
    return polygon.getPolygonData() == null ? point.distanceTo(polygon.getStoredCoordinate())
        : polygon.getPolygonData().distanceTo(point);
  }

  /**
   * The polygon of the type that contains the point, the smallest one when several do.
   */
  public MapPolygon findPolygonAt(GeoPoint point, int type) {
    MapPolygon best = null;
    for (Object item : loadPolygons(getPolygonIdsOfType(new Bounds(point), type))) {
      MapPolygon polygon = (MapPolygon) item;
      if (polygon.getPolygonData() != null && polygon.contains(point)
          && (best == null || polygon.getSquaredSize() < best.getSquaredSize())) {
        best = polygon;
      }
    }
    return best;
  }

  /** Polygon types of the areas with their own navigation rules. */
  public static final int TYPE_SPECIAL_AREA = 34;
  public static final int TYPE_TSS = 61;
  public static final int TYPE_CROSSING = 62;

  /**
   * The crossing area (a place to cross a traffic separation scheme) at the point, or null.
   */
  public MapPolygon findCrossingAt(GeoPoint point) {
    return findPolygonAt(point, TYPE_CROSSING);
  }

  /**
   * The traffic separation scheme at the point, or null.
   */
  public MapPolygon findPoiAt(GeoPoint point) {
    return findPolygonAt(point, TYPE_TSS);
  }

  /**
   * The special area (such as a high speed area) at the point, or null.
   */
  public MapPolygon findSpecialAreaAt(GeoPoint point) {
    return findPolygonAt(point, TYPE_SPECIAL_AREA);
  }

  /**
   * Polygons (symbols) of the visible types in the area whose size is at least minSize meters.
   */
  public List getArcsFiltered(Bounds area, Set enabledTypes, int minSize) {
    List polygons = new ArrayList();
    for (Object type : enabledTypes) {
      for (Object item : loadPolygons(getPolygonIdsOfType(area, (Integer) type))) {
        MapPolygon polygon = (MapPolygon) item;
        if (polygon.getPolygonData() == null || polygon.getSize() >= minSize) {
          polygons.add(polygon);
        }
      }
    }
    return polygons;
  }

  /**
   * The named polygons whose name is one of the name numbers, of the feature's types when it has
   * any.
   */
  public List getPolygonsByNames(MapFeature feature, Set<String> nameIds) {
    if (nameIds == null || nameIds.isEmpty()) {
      return new ArrayList();
    }
    String sql = selectWhere("nr", "polys", andAll(inClause("name", placeholders(nameIds.size())), greaterInt("name", 0)));
    List polygons = new ArrayList();
    Set codes = LocationType.toCodes(feature.featureTypes);
    for (Object item : loadPolygons(queryIds(sql, st -> bindStrings(st, nameIds)))) {
      MapPolygon polygon = (MapPolygon) item;
      if (codes.isEmpty() || codes.contains(polygon.getTypeCode2())) {
        polygons.add(polygon);
      }
    }
    polygons.sort((left, right) -> Double.compare(feature.location.distanceTo(((MapPolygon) left).getStoredCoordinate()),
        feature.location.distanceTo(((MapPolygon) right).getStoredCoordinate())));
    return limitByRank(polygons, feature.rank);
  }

  /**
   * The named polygon nearest to the feature's location, or null.
   */
  public MapPolygon findBestPolygon(MapFeature feature, Set<String> nameIds) {
    List polygons = getPolygonsByNames(feature, nameIds);
    return polygons.isEmpty() ? null : (MapPolygon) polygons.get(0);
  }

  // endregion

  // region names

  /**
   * The name numbers (as strings, for binding) whose names match the feature's name: exactly,
   * then by the plain form with the feature's stars as wildcards, then by sound and by the form
   * without diacritics.
   */
  public Set<String> getObstructionCategories(MapFeature feature) {
    Set<String> result = new HashSet<>();
    String name = feature.name.trim();
    if (name.replace("*", "").isEmpty()) {
      return result;
    }
    String plain = name.toLowerCase().replace('*', '%');
    for (Integer nr : queryIds(G, st -> bindString(st, name.replace("*", "")))) {
      result.add(String.valueOf(nr));
    }
    for (Integer nr : queryIds(H, st -> bindString(st, plain))) {
      result.add(String.valueOf(nr));
    }
    if (result.isEmpty()) {
      String sound = Phonetics.encode(name.replace("*", ""));
      if (!sound.isEmpty()) {
        for (Integer nr : queryIds(I, st -> bindString(st, sound))) {
          result.add(String.valueOf(nr));
        }
      }
      String latin = Diacritics.strip(name).toLowerCase().replace('*', '%');
      for (Integer nr : queryIds(J, st -> bindString(st, latin))) {
        result.add(String.valueOf(nr));
      }
    }
    return result;
  }

  /**
   * The name number of the exact name in the language, or 0.
   */
  public int findNameNumber(String name, String language) {
    List<Integer> ids = queryIds(F, st -> {
      bindString(st, name);
      bindString(st, language);
    });
    return ids.isEmpty() ? 0 : ids.get(0);
  }

  /**
   * The English name of a place (such as the country of a vessel) in the given language, as the
   * map's names give it; the name itself when the map does not know it, "" for null.
   */
  public String translateName(String name, int language) {
    if (name == null) {
      return "";
    }
    int nr = findNameNumber(name, MarinaRules.getLanguageCode(SearchRadius.DEFAULT.language));
    if (nr == 0) {
      return name;
    }
    String text = getLocationName(nr).getTextForLanguage(language);
    return text == null || text.isEmpty() ? name : text;
  }

  // endregion

  // region signals, depths, triangles, render arcs

  private static LabeledPoint signalOf(com.almworks.sqlite4java.f st, String category, String symbol, String name)
      throws SqliteFailure {
    return new LabeledPoint(pointOf(st, 0), category == null ? "" : category, symbol == null ? "" : symbol,
        name == null ? "" : name);
  }

  /**
   * The signals of the category in the area, as points named by category with their name as
   * description; with a centre and a limit above 0 the nearest first.
   */
  public List getPois(Bounds area, GeoPoint center, int language, final String category, int limit) {
    if (center != null && limit > 0) {
      return queryRows(u, st -> {
        bindEnvelope(st, area);
        bindString(st, category);
        bindNearest(st, center, limit);
      }, st -> signalOf(st, category, category, st.q(2)));
    }
    return queryRows(v, st -> {
      bindEnvelope(st, area);
      bindString(st, category);
    }, st -> signalOf(st, category, category, st.q(2)));
  }

  /**
   * The signals whose name contains the text, nearest to the centre first.
   */
  public List getOrderedPois(Bounds area, GeoPoint center, int language, final String text, int limit) {
    return queryRows(y, st -> {
      bindEnvelope(st, area);
      bindString(st, text);
      bindNearest(st, center, limit);
    }, st -> signalOf(st, st.q(3), st.q(3), st.q(2)));
  }

  /**
   * The signals whose name contains the text within radius meters of the location, or along the
   * route when one is given.
   */
  public List getPoisByName(GeoPoint location, String text, double radius, Polyline4 route, int limit) {
    Bounds area = (route == null || route.isEmpty() ? new Bounds(location) : route.getBounds()).expand(radius);
    return getOrderedPois(area, location, 0, text, limit);
  }

  /**
   * The signals with the symbol in the area, as points of the category.
   */
  public List getPoisByCategoryName(Bounds area, int language, final String category, final String symbol) {
    return queryRows(x, st -> {
      bindEnvelope(st, area);
      bindString(st, symbol);
    }, st -> signalOf(st, category, symbol, st.q(2)));
  }

  /**
   * Every signal in the area, as a point named by its category with its symbol as type.
   */
  public List getSignals(Bounds area) {
    return queryRows(z, st -> bindEnvelope(st, area), st -> signalOf(st, st.q(2), st.q(4), st.q(3)));
  }

  /**
   * The depth soundings in the area, as samples of point, depth and type.
   */
  public List getDepths(Bounds area) {
    return queryRows(e0, st -> bindEnvelope(st, area), st -> new Sample(pointOf(st, 1), st.m(3), st.columnInt(0)));
  }

  /**
   * The triangles of zooms below zoom in the area.
   */
  public List getTriangleList(Bounds area, int zoom) {
    return queryRows(d0, st -> {
      bindInt(st, zoom);
      bindEnvelope(st, area);
    }, st -> Triangle2.fromBytes(st.columnBlob(0)));
  }

  /**
   * The render arcs of zooms below zoom in the area.
   */
  public List getRenderTriangles(Bounds area, int zoom) {
    List arcs = new ArrayList();
    for (Integer nr : queryIds(h0, st -> {
      bindEnvelope(st, area);
      bindInt(st, zoom);
    })) {
      RenderArc arc = getRenderArcById(nr);
      if (arc != null) {
        arcs.add(arc);
      }
    }
    return arcs;
  }

  // endregion
}
