// Stand-in for the analytics server that MixpanelClient sends its events to (POST /track) and that
// MixpanelAnalytics asks to delete a device's profile (POST /engage): a small HTTP server on the
// loopback address that keeps the events it receives, in memory, and on a delete request forgets
// every event of that distinct id. Tests start it on a free port and point the app at it through
// the system property navkid.analytics.url (read by MixpanelClient).
package standin.analytics;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.LoopbackServer;

public final class AnalyticsServer extends LoopbackServer {
    public static final String URL_PROPERTY = "navkid.analytics.url";

    /** The events received, oldest first, each as sent: {"event": name, "properties": {...}}. */
    private final List<JsonObject> events = new ArrayList<>();

    private AnalyticsServer() throws IOException {
    }

    /** Starts a server on a free port of the loopback address. */
    public static AnalyticsServer start() throws IOException {
        AnalyticsServer analytics = new AnalyticsServer();
        analytics.serve("/track", analytics::track);
        analytics.serve("/engage", analytics::engage);
        return analytics;
    }

    /** The names of the events kept, oldest first. */
    public List<String> eventNames() {
        List<String> names = new ArrayList<>();
        synchronized (events) {
            for (JsonObject event : events) {
                names.add(event.get("event").getAsString());
            }
        }
        return names;
    }

    /** The distinct ids (devices) of the events kept, one entry per event. */
    public List<String> distinctIds() {
        List<String> ids = new ArrayList<>();
        synchronized (events) {
            for (JsonObject event : events) {
                ids.add(distinctIdOf(event.getAsJsonObject("properties")));
            }
        }
        return ids;
    }

    /** A batch of events: each needs a name and its properties with a token and a distinct id. Answers "1". */
    private void track(HttpExchange exchange) throws IOException {
        try {
            requirePost(exchange);
            List<JsonObject> batch = new ArrayList<>();
            for (JsonElement element : JsonParser.parseString(body(exchange)).getAsJsonArray()) {
                JsonObject event = element.getAsJsonObject();
                if (!event.has("event") || event.get("event").getAsString().isEmpty()) {
                    throw new IllegalArgumentException("an event without a name");
                }
                JsonObject properties = event.getAsJsonObject("properties");
                if (properties == null || !properties.has("token") || distinctIdOf(properties).isEmpty()) {
                    throw new IllegalArgumentException("an event without token or distinct id");
                }
                batch.add(event);
            }
            synchronized (events) {
                events.addAll(batch);
            }
            send(exchange, 200, "text/plain; charset=utf-8", "1");
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain; charset=utf-8", "0");
        }
    }

    /**
     * Profile updates; the one the app sends is the delete: [{"$token", "$distinct_id", "$delete": null}].
     * It forgets every event of that distinct id and answers "1"; a request it cannot read gets "0".
     */
    private void engage(HttpExchange exchange) throws IOException {
        try {
            requirePost(exchange);
            JsonArray updates = JsonParser.parseString(body(exchange)).getAsJsonArray();
            for (JsonElement element : updates) {
                JsonObject update = element.getAsJsonObject();
                if (!update.has("$token") || !update.has("$distinct_id") || !update.has("$delete")) {
                    throw new IllegalArgumentException("not a profile delete");
                }
                String id = update.get("$distinct_id").getAsString();
                synchronized (events) {
                    events.removeIf(event -> distinctIdOf(event.getAsJsonObject("properties")).equals(id));
                }
            }
            send(exchange, 200, "text/plain; charset=utf-8", "1");
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain; charset=utf-8", "0");
        }
    }

    private static String distinctIdOf(JsonObject properties) {
        JsonElement id = properties.get("distinct_id");
        return id == null || id.isJsonNull() ? "" : id.getAsString();
    }

    private static void requirePost(HttpExchange exchange) {
        if (!exchange.getRequestMethod().equals("POST")) {
            throw new IllegalArgumentException("not a POST");
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
