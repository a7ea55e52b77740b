/*
 * Builds GPX text from a collection of Polyline4 values and can write that text to a file.
 * toGpxString feeds every element into one GpxWriter as a waypoint, route or track, chosen by the
 * single ExportType. It then builds the text. exportToFile calls toGpxString and hands the result
 * to GpxWriter.writeToFile.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.File;
import java.util.Collection;

/**
 * Exports to GPX
 *
 */
public abstract class GpxExporter {

    public enum ExportType {
        WPT, RTE, TRK
    }

    public static String toGpxString(String name, Collection<Polyline4> oThing, String buildXMLVersion, ExportType eType) {

        GpxWriter writer = new GpxWriter(buildXMLVersion, name);
        for (Polyline4 i : oThing) {
            // A null eType makes this switch throw NullPointerException, but only if the
            // collection has at least one element.
            switch (eType) {
                case WPT:
                    writer.addWaypoint(i);
                    break;
                case RTE:
                    writer.addRoute(i);
                    break;
                case TRK:
                    writer.addTrack(i, "Polyline", "", 200);
                    break;
            }
        }
        return writer.build(true);

    }

    public static File exportToFile(String name, Collection<Polyline4> oThing, String filename,
        ExportType eType, String buildXMLVersion) {
        String gpxCoded = toGpxString(name, oThing, buildXMLVersion, eType);
        return GpxWriter.writeToFile(filename, gpxCoded);
    }

}
