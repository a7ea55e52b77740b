// Stand-in for the AIS/location server that AisApi calls under /location/2/: a small HTTP server on
// the loopback address that keeps the vessel positions reported to it, in memory, and answers the
// ships-in-area, search, arrivals, friends and forget requests from them. Tests start it on a free
// port and point the app at it through the system property navkid.ais.url (read by AisApi).
package standin.ais;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.LoopbackServer;

public final class AisServer extends LoopbackServer {
    public static final String URL_PROPERTY = "navkid.ais.url";

    private static final String API = "/location/2/";
    /** Reports at or above this speed, in km/h, count as moving. */
    private static final double MOVING_KMH = 0.3;
    /** How close, in metres, another vessel must be to an object on a reported path to be named. */
    private static final double NEAR_OBJECT_METERS = 1000.0;
    private static final double EARTH_RADIUS_METERS = 6371000.0;
    /** The vessel type names by the code that a report sends (no type has code 1). */
    private static final String[] TYPE_NAMES = {"NULL", null, "CARGO_SHIP", "YACHT", "CRUISER", "CONSOLE_BOAT",
            "CANOE", "TUG", "TANKER", "PASSENGER", "TENDER", "HIGH_SPEED", "PILOT", "FISHING", "RESCUE", "CAR"};

    /** The latest report of each vessel, by its id, as the query parameters it came with. */
    private final Map<String, Map<String, String>> reports = new LinkedHashMap<>();

    private AisServer() throws IOException {
    }

    /** Starts a server on a free port of the loopback address. */
    public static AisServer start() throws IOException {
        AisServer ais = new AisServer();
        ais.serve(API, ais::handle);
        return ais;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String page = exchange.getRequestURI().getPath().substring(API.length());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            synchronized (reports) {
                if (page.equals("locations.json") && method.equals("POST")) {
                    body = report(query);
                } else if (page.equals("locations.json") && method.equals("GET")) {
                    body = shipsInArea(query);
                } else if (page.equals("search.json") && method.equals("GET")) {
                    body = search(query);
                } else if (page.equals("arrivals.json") && method.equals("GET")) {
                    body = arrivals(query);
                } else if (page.equals("ships.json") && method.equals("GET")) {
                    body = friends(query);
                } else if (page.startsWith("locations/") && method.equals("DELETE")) {
                    body = forget(page.substring("locations/".length()));
                } else {
                    body = null;
                }
            }
            if (body == null) {
                status = 404;
                body = error("not found: " + method + " " + exchange.getRequestURI().getPath());
            }
        } catch (RuntimeException e) {
            status = 400;
            body = error(String.valueOf(e.getMessage()));
        }
        send(exchange, status, body);
    }

    /** Keeps the report and names the objects on its path that another vessel is near. */
    private String report(Map<String, String> query) {
        double[] point = parsePoint(required(query, "point"));
        typeName(required(query, "type"));
        Integer.parseInt(required(query, "time"));
        String id = query.getOrDefault("id", "");
        if (id.isEmpty()) {
            id = query.getOrDefault("name", "").trim().toLowerCase(Locale.ROOT);
        }
        if (id.isEmpty()) {
            throw new IllegalArgumentException("a report needs an id or a name");
        }
        JsonArray path = query.containsKey("path") ? JsonParser.parseString(query.get("path")).getAsJsonArray() : new JsonArray();
        reports.put(id, query);

        JsonArray isrs = new JsonArray();
        for (JsonElement element : path) {
            JsonObject waypoint = element.getAsJsonObject();
            if (!waypoint.has("isrs") || waypoint.get("isrs").getAsString().isEmpty()) {
                continue;
            }
            JsonObject at = waypoint.getAsJsonObject("point");
            double[] object = {at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble()};
            for (Map.Entry<String, Map<String, String>> other : reports.entrySet()) {
                if (!other.getKey().equals(id) && distanceMeters(object, parsePoint(other.getValue().get("point"))) <= NEAR_OBJECT_METERS) {
                    isrs.add(waypoint.get("isrs").getAsString());
                    break;
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("isrs", isrs);
        return reply.toString();
    }

    private String shipsInArea(Map<String, String> query) {
        double[][] area = parseArea(required(query, "area"));
        boolean moving = "1".equals(required(query, "moving"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> report : selected(query)) {
            boolean reportMoving = parseDouble(report, "speed") >= MOVING_KMH;
            if (reportMoving == moving && contains(area, parsePoint(report.get("point")))) {
                found.add(report);
            }
        }
        return reply(moving, found);
    }

    /** Vessels in the area whose name, MMSI or call sign holds the query text, at most max of them. */
    private String search(Map<String, String> query) {
        double[][] area = parseArea(required(query, "area"));
        String text = required(query, "query").trim().toLowerCase(Locale.ROOT);
        int max = Integer.parseInt(query.getOrDefault("max", "100"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> report : selected(query)) {
            if (found.size() < max && contains(area, parsePoint(report.get("point")))
                    && (lower(report, "name").contains(text) || lower(report, "mmsi").contains(text) || lower(report, "callsign").contains(text))) {
                found.add(report);
            }
        }
        return reply(null, found);
    }

    /** Vessels whose destination lies in the area. */
    private String arrivals(Map<String, String> query) {
        double[][] area = parseArea(required(query, "area"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> report : selected(query)) {
            if (report.containsKey("destination") && contains(area, parsePoint(report.get("destination")))) {
                found.add(report);
            }
        }
        return reply(true, found);
    }

    /** Vessels named, by name or MMSI, in the ";"-separated ships list. */
    private String friends(Map<String, String> query) {
        Set<String> names = new HashSet<>();
        for (String name : required(query, "ships").split(";")) {
            names.add(name.trim().toLowerCase(Locale.ROOT));
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> report : selected(query)) {
            if (names.contains(lower(report, "name").trim()) || (!lower(report, "mmsi").isEmpty() && names.contains(lower(report, "mmsi")))) {
                found.add(report);
            }
        }
        return reply(true, found);
    }

    /** Forgets the vessel's reports; null (not found) when there were none. */
    private String forget(String id) {
        if (reports.remove(id) == null) {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("forgotten", id);
        return reply.toString();
    }

    /** The reports of the requested source (ANY for all) no older than maxage seconds, if given. */
    private List<Map<String, String>> selected(Map<String, String> query) {
        String source = query.getOrDefault("source", "ANY");
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> report : reports.values()) {
            boolean sourceMatches = source.equals("ANY") || source.equals(report.get("source"));
            boolean recent = !query.containsKey("maxage") || now - Long.parseLong(report.get("time")) <= Long.parseLong(query.get("maxage"));
            if (sourceMatches && recent) {
                result.add(report);
            }
        }
        return result;
    }

    private static String reply(Boolean moving, List<Map<String, String>> found) {
        JsonObject reply = new JsonObject();
        if (moving != null) {
            reply.addProperty("moving", moving);
        }
        JsonArray array = new JsonArray();
        for (Map<String, String> report : found) {
            array.add(toJson(report));
        }
        reply.add("reports", array);
        return reply.toString();
    }

    private static JsonObject toJson(Map<String, String> report) {
        JsonObject json = new JsonObject();
        json.addProperty("id", report.getOrDefault("id", ""));
        json.addProperty("timeSecUtc", Integer.parseInt(report.get("time")));
        json.add("point", pointJson(parsePoint(report.get("point"))));
        json.addProperty("vesselType", typeName(report.get("type")));
        json.addProperty("fuelType", report.getOrDefault("fuel", "UNKNOWN"));
        json.addProperty("boatName", report.getOrDefault("name", ""));
        json.addProperty("mmsi", report.getOrDefault("mmsi", ""));
        json.addProperty("callSign", report.getOrDefault("callsign", ""));
        json.addProperty("lengthMeters", parseDouble(report, "length"));
        json.addProperty("widthMeters", parseDouble(report, "width"));
        json.addProperty("heightMeters", parseDouble(report, "height"));
        json.addProperty("draughtMeters", parseDouble(report, "draught"));
        json.addProperty("captain", report.getOrDefault("captain", ""));
        json.addProperty("phone", report.getOrDefault("phone", ""));
        json.addProperty("source", report.getOrDefault("source", "UNKNOWN"));
        if (report.containsKey("destination")) {
            json.add("destination", pointJson(parsePoint(report.get("destination"))));
        }
        json.addProperty("destinationName", report.getOrDefault("destinationname", ""));
        json.addProperty("etaSecUtc", Integer.parseInt(report.getOrDefault("eta", "0")));
        json.addProperty("speedKmh", parseDouble(report, "speed"));
        json.addProperty("bearingDeg", parseDouble(report, "bearing"));
        if (report.containsKey("path")) {
            json.add("path", JsonParser.parseString(report.get("path")));
        }
        json.addProperty("polyline", report.getOrDefault("polyline", ""));
        JsonObject properties = new JsonObject();
        String keys = report.getOrDefault("keys", "");
        if (!keys.isEmpty()) {
            String[] names = keys.split(",", -1);
            String[] values = report.getOrDefault("values", "").split(",", -1);
            for (int i = 0; i < names.length && i < values.length; i++) {
                properties.addProperty(names[i], values[i]);
            }
        }
        json.add("properties", properties);
        return json;
    }

    private static JsonObject pointJson(double[] point) {
        JsonObject json = new JsonObject();
        json.addProperty("latitude", point[0]);
        json.addProperty("longitude", point[1]);
        return json;
    }

    private static String typeName(String code) {
        int index = Integer.parseInt(code);
        if (index < 0 || index >= TYPE_NAMES.length || TYPE_NAMES[index] == null) {
            throw new IllegalArgumentException("unknown vessel type: " + code);
        }
        return TYPE_NAMES[index];
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing parameter: " + name);
        }
        return value;
    }

    private static String lower(Map<String, String> report, String name) {
        return report.getOrDefault(name, "").toLowerCase(Locale.ROOT);
    }

    private static double parseDouble(Map<String, String> report, String name) {
        return Double.parseDouble(report.getOrDefault(name, "0"));
    }

    /** "lat,lon" */
    private static double[] parsePoint(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException("not a point: " + text);
        }
        return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** "lat,lon;lat,lon", two opposite corners. */
    private static double[][] parseArea(String text) {
        String[] corners = text.split(";");
        if (corners.length != 2) {
            throw new IllegalArgumentException("not an area: " + text);
        }
        return new double[][] {parsePoint(corners[0]), parsePoint(corners[1])};
    }

    private static boolean contains(double[][] area, double[] point) {
        return point[0] >= Math.min(area[0][0], area[1][0]) && point[0] <= Math.max(area[0][0], area[1][0])
                && point[1] >= Math.min(area[0][1], area[1][1]) && point[1] <= Math.max(area[0][1], area[1][1]);
    }

    private static double distanceMeters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]) * Math.cos(Math.toRadians((a[0] + b[0]) / 2));
        return EARTH_RADIUS_METERS * Math.hypot(dLat, dLon);
    }
}
