// Stand-in for the website's sync page that WebsiteSync posts to (/sync): a small HTTP server on the
// loopback address that keeps, in memory, the settings the app sends under a link code, replacing
// what an earlier post under the same code sent, and answers with what it now keeps for that code.
// A link code is 36 characters, as the website hands them out. Tests start it on a free port and
// point the app at it through the system property navkid.sync.url (read by WebsiteSync).
package standin.sync;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.LoopbackServer;

public final class SyncServer extends LoopbackServer {
    public static final String URL_PROPERTY = "navkid.sync.url";

    private static final String PAGE = "/sync";
    private static final int CODE_LENGTH = 36;

    /** The settings kept under each link code. */
    private final Map<String, Map<String, String>> settings = new LinkedHashMap<>();

    private SyncServer() throws IOException {
    }

    /** Starts a server on a free port of the loopback address. */
    public static SyncServer start() throws IOException {
        SyncServer sync = new SyncServer();
        sync.serve(PAGE, sync::handle);
        return sync;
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
}
