// Stand-in for the reverse geocoding service (a Nominatim server) that OpenStreetMapReverseGeocoder asks under
// /reverse?format=json&lat=..&lon=..&accept-language=..: a small HTTP server on the loopback address that holds the
// towns of the sample map it is given (its city areas, with their Dutch and English names) and answers as Nominatim
// does, with the town the point lies in or, failing that, the nearest one within 15 km, named in the language asked
// for (English for "en", else the local Dutch name); farther away it answers that it cannot geocode the point.
// Tests start it on a free port and point the app at it through the system property navkid.geocoder.url (read by
// OpenStreetMapReverseGeocoder).
package standin.geocoder;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.LoopbackServer;

public final class GeocoderServer extends LoopbackServer {
    public static final String URL_PROPERTY = "navkid.geocoder.url";
    /** The sample map, whose towns the server holds when no other map is given. */
    public static final String SAMPLE_MAP = "stubs/standin/map/sample-map.txt";
    /** How far from a town's centre, in metres, a point is still given its name. */
    public static final double REACH_METERS = 15000.0;

    private static final double EARTH_RADIUS_METERS = 6371000.0;
    /** The sample map's area type of a town (see its head). */
    private static final String CITY = "33";

    private final List<Town> towns;

    /** A town: its names and the corners of its area. */
    private static final class Town {
        final String dutch;
        final String english;
        final double[][] corners;

        Town(String dutch, String english, double[][] corners) {
            this.dutch = dutch;
            this.english = english;
            this.corners = corners;
        }
    }

    private GeocoderServer(List<Town> towns) throws IOException {
        this.towns = towns;
    }

    /** Starts a server on a free port of the loopback address that holds the sample map's towns. */
    public static GeocoderServer start() throws IOException {
        return start(new File(SAMPLE_MAP));
    }

    /** Starts a server on a free port of the loopback address that holds the towns of the map (sample-map.txt form). */
    public static GeocoderServer start(File map) throws IOException {
        GeocoderServer geocoder = new GeocoderServer(readTowns(map));
        geocoder.serve("/reverse", geocoder::handle);
        return geocoder;
    }

    /** The town's name at the point in the language, as the server answers it, or null when it has none. */
    public String townAt(double latitude, double longitude, String language) {
        Town town = find(latitude, longitude);
        return town == null ? null : "en".equals(language) ? town.english : town.dutch;
    }

    private static List<Town> readTowns(File map) throws IOException {
        Map<String, String[]> names = new HashMap<>();
        List<String[]> areas = new ArrayList<>();
        for (String line : Files.readAllLines(map.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields[0].equals("name") && fields.length > 2) {
                String[] both = line.trim().substring(fields[0].length()).trim().substring(fields[1].length()).split("\\|");
                names.put(fields[1], new String[] {both[0].trim(), both.length > 1 ? both[1].trim() : both[0].trim()});
            } else if (fields[0].equals("poly") && fields.length > 4 && fields[2].equals(CITY)) {
                areas.add(fields);
            }
        }
        List<Town> towns = new ArrayList<>();
        for (String[] area : areas) {
            String[] name = names.get(area[3]);
            if (name == null) {
                continue;
            }
            double[][] corners = new double[area.length - 4][];
            for (int n = 4; n < area.length; n++) {
                String[] latLon = area[n].split(",");
                corners[n - 4] = new double[] {Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])};
            }
            towns.add(new Town(name[0], name[1], corners));
        }
        return towns;
    }

    /** The town whose area holds the point, else the one whose centre is nearest within reach. */
    private Town find(double latitude, double longitude) {
        Town nearest = null;
        double best = REACH_METERS;
        for (Town town : towns) {
            if (contains(town.corners, latitude, longitude)) {
                return town;
            }
            double lat = 0, lon = 0;
            for (double[] corner : town.corners) {
                lat += corner[0] / town.corners.length;
                lon += corner[1] / town.corners.length;
            }
            double distance = distance(latitude, longitude, lat, lon);
            if (distance <= best) {
                best = distance;
                nearest = town;
            }
        }
        return nearest;
    }

    private static boolean contains(double[][] corners, double latitude, double longitude) {
        boolean inside = false;
        for (int i = 0, j = corners.length - 1; i < corners.length; j = i++) {
            if ((corners[i][0] > latitude) != (corners[j][0] > latitude)
                    && longitude < (corners[j][1] - corners[i][1]) * (latitude - corners[i][0]) / (corners[j][0] - corners[i][0]) + corners[i][1]) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(a));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject json = new JsonObject();
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (!query.containsKey("lat") || !query.containsKey("lon")) {
                throw new IllegalArgumentException("Missing lat or lon");
            }
            double latitude = Double.parseDouble(query.get("lat"));
            double longitude = Double.parseDouble(query.get("lon"));
            String language = query.getOrDefault("accept-language", "").toLowerCase(Locale.ROOT);
            String town = townAt(latitude, longitude, language);
            if (town == null) {
                json.addProperty("error", "Unable to geocode");
            } else {
                JsonObject address = new JsonObject();
                address.addProperty("city", town);
                json.addProperty("lat", String.format(Locale.US, "%.7f", latitude));
                json.addProperty("lon", String.format(Locale.US, "%.7f", longitude));
                json.addProperty("display_name", town);
                json.add("address", address);
            }
        } catch (RuntimeException e) {
            status = 400;
            json.addProperty("error", String.valueOf(e.getMessage()));
        }
        send(exchange, status, json.toString());
    }
}
