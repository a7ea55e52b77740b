// Stand-in for the rain forecast service that CameraSettings asks under /raintext?lat=..&lon=..: a small HTTP server on
// the loopback address that works out a forecast for the point and the time it is asked, and answers as the service
// does, one line a five minutes for the next two hours, "intensity|HH:mm" in the time of the Low Countries, the
// intensity running from 0 (dry) to 255 for 10^((intensity - 109) / 32) mm/h. Its weather is made up: bands of
// showers, 80 km apart, that drift east-north-east at 40 km/h, so every point gets some rain within two hours.
// Tests start it on a free port and point the app at it through the system property navkid.rain.url (read by
// CameraSettings).
package standin.rain;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.LoopbackServer;

public final class RainServer extends LoopbackServer {
    public static final String URL_PROPERTY = "navkid.rain.url";
    public static final String PATH = "/raintext";
    /** The lines of an answer: five-minute steps over two hours. */
    public static final int STEPS = 24;

    private static final long STEP_MILLIS = 5 * 60 * 1000L;
    private static final ZoneId ZONE = ZoneId.of("Europe/Amsterdam");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");
    private static final double BAND_KM = 80.0;
    private static final double SPEED_KMH = 40.0;
    private static final double WET_PART = 0.4;
    /** The bands' heading, measured from east towards north. */
    private static final double HEADING = Math.toRadians(20.0);

    private final List<String> answers = new CopyOnWriteArrayList<>();

    private RainServer() throws IOException {
    }

    /** Starts a server on a free port of the loopback address. */
    public static RainServer start() throws IOException {
        RainServer rain = new RainServer();
        rain.serve(PATH, rain::handle);
        return rain;
    }

    /** The URL to give the app: the forecast page. */
    @Override
    public String url() {
        return super.url() + PATH;
    }

    /** The text of every forecast served, in order. */
    public List<String> answers() {
        return answers;
    }

    /** The forecast lines for the point, from the five minutes that hold the time on. */
    public static String forecast(double latitude, double longitude, long timeMillis) {
        StringBuilder text = new StringBuilder();
        long start = timeMillis - timeMillis % STEP_MILLIS;
        for (int step = 0; step < STEPS; step++) {
            long time = start + step * STEP_MILLIS;
            text.append(intensity(rate(latitude, longitude, time))).append('|')
                    .append(CLOCK.format(Instant.ofEpochMilli(time).atZone(ZONE))).append('\n');
        }
        return text.toString();
    }

    /** The rain in mm/h at the point and time: inside a band it rises and falls again; a band is wetter to the north. */
    static double rate(double latitude, double longitude, long timeMillis) {
        double east = longitude * 111.32 * Math.cos(Math.toRadians(latitude));
        double north = latitude * 110.57;
        double hours = timeMillis / 3600000.0;
        double across = east * Math.cos(HEADING) + north * Math.sin(HEADING) - SPEED_KMH * hours;
        double phase = across / BAND_KM - Math.floor(across / BAND_KM);
        if (phase >= WET_PART) {
            return 0.0;
        }
        double peak = 2.0 + 6.0 * (0.5 + 0.5 * Math.sin(north / 25.0));
        return peak * Math.sin(Math.PI * phase / WET_PART);
    }

    /** The service's scale: 0 for less than a trace, else 109 + 32 log10(mm/h), kept within 1 and 255. */
    static int intensity(double rate) {
        if (rate < 0.05) {
            return 0;
        }
        return (int) Math.max(1, Math.min(255, Math.round(109 + 32 * Math.log10(rate))));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (!exchange.getRequestMethod().equals("GET") || !query.containsKey("lat") || !query.containsKey("lon")) {
                throw new IllegalArgumentException("asks GET " + PATH + "?lat=..&lon=..");
            }
            body = forecast(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")), System.currentTimeMillis());
            answers.add(body);
        } catch (RuntimeException e) {
            status = 400;
            body = "error: " + e.getMessage() + "\n";
        }
        send(exchange, status, "text/plain; charset=utf-8", body);
    }
}
