package com.obsatro.online.sdk.common.internal;

import java.io.File;
import java.util.Collections;

/**
 * Writes itineraries and routes as GPX files for sharing: an itinerary as a GPX route through its
 * points, a planned route as a GPX track along the way it sails. Each call writes one file in the
 * given folder, replacing the last one, and returns its path, or null when no file was written.
 */
public final class GpxFiles {

    private static final String CREATOR = "NavKid";

    private GpxFiles() {
    }

    public static String exportItinerary(RoutePoints itinerary, String dir) {
        try {
            String gpx = GpxExporter.toGpxString(itinerary.getName4(),
                    Collections.singletonList(itinerary.getPointList()), CREATOR, GpxExporter.ExportType.RTE);
            return write(StringUtils.joinPath(dir, "navkid-itinerary.gpx"), gpx);
        } catch (Exception e) {
            Log2.exception("cannot export itinerary", e);
            return null;
        }
    }

    /**
     * The track is named "departure to destination" in the given language.
     */
    public static String exportRoute(Route route, String dir, int language) {
        try {
            RouteSummary summary = route.summary;
            String name = summary.departureName + " " + KeyCodes.toText(language) + " " + summary.destinationName;
            String gpx = GpxExporter.toGpxString(name,
                    Collections.singletonList(route.getGeometry()), CREATOR, GpxExporter.ExportType.TRK);
            return write(StringUtils.joinPath(dir, "navkid-route.gpx"), gpx);
        } catch (Exception e) {
            Log2.exception("cannot export route", e);
            return null;
        }
    }

    private static String write(String path, String gpx) {
        File file = new File(path);
        // A file left from the last export must not pass for this one if the write fails.
        if (file.exists() && !file.delete()) {
            return null;
        }
        FileUtils.writeText(path, gpx);
        return file.isFile() && file.length() > 0 ? file.getAbsolutePath() : null;
    }
}
