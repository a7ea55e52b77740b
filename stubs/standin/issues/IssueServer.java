// Stand-in for the map-issue server that MapIssueService calls under /issues/1/: a small HTTP server
// on the loopback address that keeps the map errors reported to it, in memory, by the app id that
// sent them, and lists an app's own issues with how far each got and the map team's answer. A new
// report gets the next number, today's date and the status REPORTED; answer (the map team's part)
// sets the status and answer of one. Tests start it on a free port and point the app at it through
// the system property navkid.issues.url (read by MapIssueService). It can be taken down for a while
// (setAvailable), as a server under maintenance, answering 503 until it is back.
package standin.issues;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.LoopbackServer;

public final class IssueServer extends LoopbackServer {
    public static final String URL_PROPERTY = "navkid.issues.url";

    private static final String PAGE = "/issues/1/issues.json";
    private static final String[] STATUSES = {"REPORTED", "IN_PROGRESS", "SOLVED"};

    /** Every issue reported, in the order they came, each as its fields. */
    private final List<Map<String, String>> issues = new ArrayList<>();
    /** While false the server is down for maintenance: it answers every request with 503. */
    private volatile boolean available = true;

    private IssueServer() throws IOException {
    }

    /** Starts a server on a free port of the loopback address. */
    public static IssueServer start() throws IOException {
        IssueServer issues = new IssueServer();
        issues.serve("/issues/1/", issues::handle);
        return issues;
    }

    /** Takes the server down for maintenance (false) or back up (true), keeping what it holds. */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** The issues reported so far, each as the fields it was sent with and was given. */
    public List<Map<String, String>> issues() {
        synchronized (issues) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> issue : issues) {
                copy.add(new LinkedHashMap<>(issue));
            }
            return copy;
        }
    }

    /** The map team's part: the issue with this number gets a status and an answer. */
    public void answer(int id, String status, String answer) {
        status(status);
        synchronized (issues) {
            Map<String, String> issue = find(id);
            if (issue == null) {
                throw new IllegalArgumentException("no issue " + id);
            }
            issue.put("status", status);
            issue.put("answer", answer);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            boolean page = exchange.getRequestURI().getPath().equals(PAGE);
            synchronized (issues) {
                if (!available) {
                    status = 503;
                    body = error("down for maintenance");
                } else if (page && method.equals("POST")) {
                    body = report(query);
                } else if (page && method.equals("GET")) {
                    body = list(required(query, "appid"));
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

    /** Keeps the report under the next number and answers with that number. */
    private String report(Map<String, String> query) {
        Map<String, String> issue = new LinkedHashMap<>();
        issue.put("id", String.valueOf(issues.size() + 1));
        issue.put("appid", nonEmpty(query, "appid"));
        issue.put("point", point(required(query, "point")));
        issue.put("mapversion", query.getOrDefault("mapversion", ""));
        issue.put("title", query.getOrDefault("title", ""));
        issue.put("description", nonEmpty(query, "description"));
        issue.put("date", LocalDate.now().toString());
        issue.put("status", STATUSES[0]);
        issues.add(issue);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", Integer.parseInt(issue.get("id")));
        return reply.toString();
    }

    /** The issues the app reported, oldest first. */
    private String list(String appId) {
        JsonArray array = new JsonArray();
        for (Map<String, String> issue : issues) {
            if (issue.get("appid").equals(appId)) {
                JsonObject json = new JsonObject();
                json.addProperty("id", Integer.parseInt(issue.get("id")));
                json.addProperty("status", issue.get("status"));
                json.addProperty("date", issue.get("date"));
                json.addProperty("description", issue.get("description"));
                if (issue.containsKey("answer")) {
                    json.addProperty("answer", issue.get("answer"));
                }
                json.addProperty("point", issue.get("point"));
                array.add(json);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("issues", array);
        return reply.toString();
    }

    private Map<String, String> find(int id) {
        for (Map<String, String> issue : issues) {
            if (issue.get("id").equals(String.valueOf(id))) {
                return issue;
            }
        }
        return null;
    }

    private static void status(String status) {
        for (String known : STATUSES) {
            if (known.equals(status)) {
                return;
            }
        }
        throw new IllegalArgumentException("unknown status: " + status);
    }

    /** "lat,lon", checked. */
    private static String point(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException("not a point: " + text);
        }
        double lat = Double.parseDouble(parts[0].trim());
        double lon = Double.parseDouble(parts[1].trim());
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw new IllegalArgumentException("not a point: " + text);
        }
        return text;
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing parameter: " + name);
        }
        return value;
    }

    private static String nonEmpty(Map<String, String> query, String name) {
        String value = required(query, name);
        if (value.trim().isEmpty()) {
            throw new IllegalArgumentException("empty parameter: " + name);
        }
        return value;
    }
}
