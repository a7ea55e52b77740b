package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The session's rain forecast source (the session names it CameraSettings; its only caller, the
 * map screen's rain button, asks it for the forecast at a point through
 * NavigationSession.getCameraSettings(boolean)). The forecast service answers with one line per
 * five minutes, "intensity|HH:mm", where the intensity runs from 0 (dry) to 255 and stands for
 * 10^((intensity - 109) / 32) mm/h. The answer is handed on as a ValueRun of Magnitude(mm/h,
 * "HH:mm") entries, so the rain menu lists rate and time.
 */
public class CameraSettings {

    /** The forecast service; the stand-in server answers at the same path. */
    public static final String SERVICE_URL = "https://rain-forecast.example/raintext";

    public CameraSettings() {
    }

    public static String buildUrl(GeoPoint point) {
        return String.format(Locale.US, "%s?lat=%.2f&lon=%.2f", System.getProperty("navkid.rain.url", SERVICE_URL), point.latitude, point.longitude);
    }

    /**
     * Asks the service for the forecast at the point in the background. The callback gets the
     * ValueRun on the request's thread, or null when the service fails or answers nothing usable.
     */
    public void requestForecast(final GeoPoint point, final Callback callback) {
        HttpHelper.executeAsync(new HttpRequest(buildUrl(point)), new Callback() {
            @Override
            public void onResult(Object result) {
                HttpResponse response = (HttpResponse) result;
                ValueRun forecast = null;
                if (response != null && !response.isError()) {
                    forecast = parse(point, response.getText());
                }
                callback.onResult(forecast);
            }
        });
    }

    /**
     * Reads the service's lines; lines that do not have the "intensity|HH:mm" form are skipped.
     * Returns null when no line could be read.
     */
    public static ValueRun parse(GeoPoint point, String text) {
        if (text == null) {
            return null;
        }
        List segments = new ArrayList();
        for (String line : text.split("\n")) {
            int bar = line.indexOf('|');
            if (bar <= 0) {
                continue;
            }
            try {
                int intensity = Integer.parseInt(line.substring(0, bar).trim());
                segments.add(new Magnitude(toMillimetresPerHour(intensity), line.substring(bar + 1).trim()));
            } catch (NumberFormatException e) {
                Log2.error("bad rain forecast line " + line);
            }
        }
        return segments.isEmpty() ? null : new ValueRun(point, segments);
    }

    /**
     * 0 means dry; otherwise 10^((intensity - 109) / 32), rounded to 0.1 mm/h (77 gives 0.1, 109
     * gives 1.0, 141 gives 10.0).
     */
    public static double toMillimetresPerHour(int intensity) {
        if (intensity <= 0) {
            return 0.0;
        }
        return Math.round(Math.pow(10.0, (intensity - 109) / 32.0) * 10.0) / 10.0;
    }
}
