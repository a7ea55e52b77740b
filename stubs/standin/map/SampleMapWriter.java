// Stand-in that writes the sample map: reads sample-map.txt (next to this file; its head says the
// format) and writes a map database in MapDatabase's schema, with the app's own records (Node, Arc,
// RenderArc, MapPolygon, Triangle2, PropertySet). It writes through android.database.sqlite, so it
// runs where the app does (under Robolectric).
package standin.map;

import android.database.sqlite.SQLiteDatabase;

import com.obsatro.online.sdk.common.internal.Arc;
import com.obsatro.online.sdk.common.internal.Diacritics;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.LocationType;
import com.obsatro.online.sdk.common.internal.MapDatabase;
import com.obsatro.online.sdk.common.internal.MapPolygon;
import com.obsatro.online.sdk.common.internal.MarinaRules;
import com.obsatro.online.sdk.common.internal.Node;
import com.obsatro.online.sdk.common.internal.Phonetics;
import com.obsatro.online.sdk.common.internal.Polygon2;
import com.obsatro.online.sdk.common.internal.PolygonKind;
import com.obsatro.online.sdk.common.internal.Polyline3;
import com.obsatro.online.sdk.common.internal.PropertySet;
import com.obsatro.online.sdk.common.internal.RenderArc;
import com.obsatro.online.sdk.common.internal.Triangle2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SampleMapWriter {

    /** The source, from the project's folder. */
    public static final String SOURCE = "stubs/standin/map/sample-map.txt";

    /** Properties kept in hundredths or tenths, as MarinaRules.getScaleFactor says. */
    private static final List<Integer> SCALED = Arrays.asList(9, 10, 11, 12, 13, 14, 22, 23, 27, 28);

    private static final double METRES_PER_DEGREE = 111195.0;
    private static final double DEFAULT_STRIP_WIDTH = 20.0;
    /** The longest plan arc: a stretch of the source is written as a chain of arcs at most this long. */
    private static final double MAX_ARC_METRES = 200.0;

    private final SQLiteDatabase db;
    private final Map<Integer, GeoPoint> nodes = new LinkedHashMap<>();
    private final Map<Integer, List<Integer>> arcsAtNode = new HashMap<>();
    /** The arcs each stretch of the source is written as, by the stretch's number. */
    private final Map<Integer, List<String[]>> arcsOfStretch = new HashMap<>();
    private final Map<String, Integer> propertyIds = new HashMap<>();

    private SampleMapWriter(SQLiteDatabase db) {
        this.db = db;
        for (int id = 1; id <= 61; id++) {
            propertyIds.put(MarinaRules.getPropertyName(id), id);
        }
    }

    /** Writes the map of the source file to target, replacing it. */
    public static File write(File source, File target) throws IOException {
        List<String> lines = Files.readAllLines(source.toPath(), StandardCharsets.UTF_8);
        target.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(target, null);
        try {
            for (String statement : MapDatabase.SCHEMA) {
                db.execSQL(statement);
            }
            db.beginTransaction();
            new SampleMapWriter(db).writeAll(lines);
            db.setTransactionSuccessful();
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        }
        return target;
    }

    /** The sample map in a new temporary file. */
    public static File writeTemporary() throws IOException {
        return write(new File(SOURCE), File.createTempFile("sample-map", ".db"));
    }

    private void writeAll(List<String> lines) {
        List<String[]> arcs = new ArrayList<>();
        for (String line : lines) {
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#")) {
                continue;
            }
            String[] f = text.split("\\s+");
            switch (f[0]) {
                case "meta":
                    sql("insert into metadata (`key`, value) values (?, ?)", f[1], rest(f, 2));
                    break;
                case "name":
                    String[] names = rest(f, 2).split("\\|");
                    name(Integer.parseInt(f[1]), "nl", names[0].trim());
                    name(Integer.parseInt(f[1]), "en", names[1].trim());
                    break;
                case "node":
                    nodes.put(Integer.parseInt(f[1]), point(f[2], f[3]));
                    break;
                case "arc":
                    for (String[] piece : split(f)) {
                        arcs.add(piece);
                        for (int i = 2; i <= 3; i++) {
                            arcsAtNode.computeIfAbsent(Integer.parseInt(piece[i]), k -> new ArrayList<>()).add(Integer.parseInt(piece[1]));
                        }
                    }
                    break;
                case "poly":
                    List<GeoPoint> corners = new ArrayList<>();
                    Map<Integer, Integer> areaValues = new HashMap<>();
                    for (int i = 4; i < f.length; i++) {
                        if (f[i].contains("=")) {
                            property(f[i], areaValues);
                            continue;
                        }
                        String[] latLon = f[i].split(",");
                        corners.add(point(latLon[0], latLon[1]));
                    }
                    polygon(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), corners,
                            new PropertySet(areaValues));
                    break;
                case "block":
                    String[] item = rest(f, 7).split("\\|");
                    GeoPoint blocked = point(f[2], f[3]);
                    sql("insert into blocks (arc, lat, lon, item, fromdate, todate, type, reason, link)"
                            + " values (?, ?, ?, ?, ?, ?, ?, ?, ?)", nearestArc(Integer.parseInt(f[1]), blocked),
                            blocked.latitude, blocked.longitude, item[0].trim(), f[5], f[6], Integer.parseInt(f[4]),
                            item[1].trim(), "");
                    break;
                case "signal":
                    GeoPoint at = point(f[1], f[2]);
                    sql("insert into signals (y, x, category, name, symbol) values (?, ?, ?, ?, ?)",
                            at.latitudeAsInt(), at.longitudeAsInt(), f[3], rest(f, 5), f[4]);
                    break;
                default:
                    throw new IllegalArgumentException("unknown line: " + line);
            }
        }
        for (Map.Entry<Integer, GeoPoint> node : nodes.entrySet()) {
            int[] ids = arcsAtNode.get(node.getKey()).stream().mapToInt(Integer::intValue).toArray();
            sql("insert into plannodes (nr, blob) values (?, ?)", node.getKey(),
                    new Node(node.getKey(), node.getValue().latitude, node.getValue().longitude, ids).toBytes());
        }
        for (String[] f : arcs) {
            arc(f);
        }
    }

    /**
     * The stretch of an arc line as a chain of arcs of at most MAX_ARC_METRES, each an arc line of
     * its own: stretch NR gives arcs NR*100+1, NR*100+2 ... from FROM to TO, and the nodes between
     * them NR*100+1, NR*100+2 ...
     */
    private List<String[]> split(String[] f) {
        int nr = Integer.parseInt(f[1]);
        GeoPoint from = nodes.get(Integer.parseInt(f[2]));
        GeoPoint to = nodes.get(Integer.parseInt(f[3]));
        int count = (int) Math.ceil(from.distanceTo(to) / MAX_ARC_METRES);
        List<String[]> pieces = new ArrayList<>();
        String start = f[2];
        for (int i = 1; i <= count; i++) {
            String end = f[3];
            if (i < count) {
                end = String.valueOf(nr * 100 + i);
                double share = (double) i / count;
                nodes.put(nr * 100 + i, new GeoPoint(from.latitude + (to.latitude - from.latitude) * share,
                        from.longitude + (to.longitude - from.longitude) * share));
            }
            String[] piece = f.clone();
            piece[1] = String.valueOf(nr * 100 + i);
            piece[2] = start;
            piece[3] = end;
            pieces.add(piece);
            start = end;
        }
        arcsOfStretch.put(nr, pieces);
        return pieces;
    }

    /** The number of the stretch's arc nearest to the point. */
    private int nearestArc(int stretch, GeoPoint point) {
        int nearest = 0;
        double nearestDistance = Double.MAX_VALUE;
        for (String[] piece : arcsOfStretch.get(stretch)) {
            double distance = point.distanceTo(nodes.get(Integer.parseInt(piece[2])).midpoint(nodes.get(Integer.parseInt(piece[3]))));
            if (distance < nearestDistance) {
                nearest = Integer.parseInt(piece[1]);
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * A KEY=VALUE pair into values: widths, heights and depths scaled as the map keeps them; code
     * (a country's ISO code) packed as PropertySet.putString packs it.
     */
    private void property(String pair, Map<Integer, Integer> values) {
        String[] keyValue = pair.split("=");
        Integer id = propertyIds.get(keyValue[0]);
        if (id == null) {
            throw new IllegalArgumentException("unknown property: " + pair);
        }
        if (id == 20) {
            int packed = 0;
            for (char letter : keyValue[1].toCharArray()) {
                packed = packed * 256 + letter;
            }
            values.put(id, packed);
            return;
        }
        double value = Double.parseDouble(keyValue[1]);
        values.put(id, (int) Math.round(SCALED.contains(id) ? value * MarinaRules.getScaleFactor(id) : value));
    }

    /**
     * A plan arc, its render arc and, on a canal, the water strip it runs in (a lake's own polygon
     * is its water).
     */
    private void arc(String[] f) {
        int nr = Integer.parseInt(f[1]);
        GeoPoint from = nodes.get(Integer.parseInt(f[2]));
        GeoPoint to = nodes.get(Integer.parseInt(f[3]));
        int type = Integer.parseInt(f[4]);
        int pass = pass(f[5]);
        Map<Integer, Integer> values = new HashMap<>();
        values.put(21, 3);
        for (int i = 6; i < f.length; i++) {
            property(f[i], values);
        }
        PropertySet properties = new PropertySet(values);
        Polyline3 course = new Polyline3(2);
        course.addPoint(from);
        course.addPoint(to);
        GeoPoint mid = from.midpoint(to);
        sql("insert into planarcs (nr, y, x, flags, pass, type, name, blob) values (?, ?, ?, ?, ?, ?, ?, ?)",
                nr, mid.latitudeAsInt(), mid.longitudeAsInt(), values.get(21), pass, type,
                values.getOrDefault(25, 0), new Arc(nr, Integer.parseInt(f[2]), Integer.parseInt(f[3]), type, pass,
                        course, properties).toBytes());
        RenderArc render = new RenderArc(nr, from.latitude, from.longitude, to.latitude, to.longitude, type, 0,
                new PropertySet(values));
        sql("insert into renderarcs (nr, y, x, zoom, blob) values (?, ?, ?, ?, ?)",
                nr, mid.latitudeAsInt(), mid.longitudeAsInt(), 0, render.toBytes());
        if (type <= Arc.MAX_CANAL_TYPE) {
            double width = values.containsKey(9) ? values.get(9) / MarinaRules.getScaleFactor(9) : DEFAULT_STRIP_WIDTH;
            polygon(100 + nr, 22, 0, strip(from, to, width / 2.0), new PropertySet());
        }
    }

    /**
     * A rectangle half metres to either side of the line, reaching half metres past its ends so
     * that the strips of joining arcs overlap.
     */
    private static List<GeoPoint> strip(GeoPoint from, GeoPoint to, double half) {
        double north = (to.latitude - from.latitude) * METRES_PER_DEGREE;
        double east = (to.longitude - from.longitude) * METRES_PER_DEGREE * Math.cos(Math.toRadians(from.latitude));
        double length = Math.hypot(north, east);
        double n = north / length * half;
        double e = east / length * half;
        return Arrays.asList(from.translateMetersCopy(-n - e, -e + n), to.translateMetersCopy(n - e, e + n),
                to.translateMetersCopy(n + e, e - n), from.translateMetersCopy(-n + e, -e - n));
    }

    /** A polygon with its box and properties; water is also laid out as triangles (a fan from the first corner). */
    private void polygon(int nr, int type, int name, List<GeoPoint> corners, PropertySet properties) {
        Polygon2 shape = new Polygon2(corners);
        MapPolygon polygon = new MapPolygon(nr, 1, 0, shape.getCentre(), name, PolygonKind.fromCode(type), shape,
                properties);
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (GeoPoint corner : corners) {
            minLat = Math.min(minLat, corner.latitude);
            maxLat = Math.max(maxLat, corner.latitude);
            minLon = Math.min(minLon, corner.longitude);
            maxLon = Math.max(maxLon, corner.longitude);
        }
        sql("insert into polys (nr, type, name, minx, maxx, miny, maxy, blob) values (?, ?, ?, ?, ?, ?, ?, ?)",
                nr, type, name, GeoPoint.longitudeToInt(minLon), GeoPoint.longitudeToInt(maxLon),
                GeoPoint.latitudeToInt(minLat), GeoPoint.latitudeToInt(maxLat), polygon.toBytes());
        LocationType kind = LocationType.fromCode(type);
        if (kind == LocationType.WATER_AREA || kind == LocationType.HARBOUR) {
            for (int i = 1; i + 1 < corners.size(); i++) {
                Triangle2 triangle = new Triangle2(corners.get(0), corners.get(i), corners.get(i + 1));
                GeoPoint centre = triangle.getCentroid();
                sql("insert into triangles (y, x, zoom, blob) values (?, ?, ?, ?)",
                        centre.latitudeAsInt(), centre.longitudeAsInt(), 0, triangle.toBytes());
            }
        }
    }

    /** A name in one language, with the plain, sound and Latin forms the name search looks in. */
    private void name(int nr, String language, String name) {
        sql("insert into names (nr, lang, name, plain, soundex, latin) values (?, ?, ?, ?, ?, ?)",
                nr, language, name, name.toLowerCase(), Phonetics.encode(name), Diacritics.strip(name).toLowerCase());
    }

    private static int pass(String word) {
        switch (word) {
            case "none":
                return Arc.PASS_NONE;
            case "lock":
                return Arc.PASS_LOCK;
            case "bridge":
                return Arc.PASS_BRIDGE;
            case "movable-bridge":
                return Arc.PASS_MOVABLE_BRIDGE;
            default:
                throw new IllegalArgumentException("unknown pass: " + word);
        }
    }

    private static GeoPoint point(String latitude, String longitude) {
        return new GeoPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    private static String rest(String[] fields, int from) {
        return String.join(" ", Arrays.copyOfRange(fields, from, fields.length));
    }

    private void sql(String statement, Object... values) {
        db.execSQL(statement, values);
    }
}
