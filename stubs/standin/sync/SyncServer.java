// Stand-in for the website's sync page that WebsiteSync posts to (/sync): a small HTTP server on the
// loopback address that keeps, in memory, the settings the app sends under a link code, replacing
// what an earlier post under the same code sent, and answers with what it now keeps for that code.
// A link code is 36 characters, as the website hands them out. Tests start it on a free port and
// point the app at it through the system property navkid.sync.url (read by WebsiteSync).
package standin.sync;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SyncServer {
    public static final String URL_PROPERTY = "navkid.sync.url";

    private static final String PAGE = "/sync";
    private static final int CODE_LENGTH = 36;

    private final HttpServer server;
    /** The settings kept under each link code. */
    private final Map<String, Map<String, String>> settings = new LinkedHashMap<>();

    private SyncServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free port of the loopback address. */
    public static SyncServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        SyncServer sync = new SyncServer(http);
        http.createContext(PAGE, sync::handle);
        http.start();
        return sync;
    }

    /** The base URL to give the app, without the /sync path. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The settings kept under the link code, or null when nothing was sent under it. */
    public Map<String, String> settings(String code) {
        synchronized (settings) {
            Map<String, String> kept = settings.get(code);
            return kept == null ? null : new LinkedHashMap<>(kept);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (!exchange.getRequestURI().getPath().equals(PAGE) || !exchange.getRequestMethod().equals("POST")) {
                status = 404;
                body = error("not found: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            } else {
                body = keep(query);
            }
        } catch (RuntimeException e) {
            status = 400;
            body = error(String.valueOf(e.getMessage()));
        }
        send(exchange, status, body);
    }

    /** Keeps the settings sent under the link code and answers with all that is kept for it. */
    private String keep(Map<String, String> query) {
        String code = query.remove("token");
        if (code == null || code.length() != CODE_LENGTH) {
            throw new IllegalArgumentException("not a link code: " + code);
        }
        query.remove("key");
        JsonObject reply = new JsonObject();
        synchronized (settings) {
            Map<String, String> kept = settings.computeIfAbsent(code, c -> new LinkedHashMap<>());
            kept.putAll(query);
            reply.addProperty("token", code);
            JsonObject values = new JsonObject();
            for (Map.Entry<String, String> entry : kept.entrySet()) {
                values.addProperty(entry.getKey(), entry.getValue());
            }
            reply.add("settings", values);
        }
        return reply.toString();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static String error(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        return json.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
