package com.obsatro.online.sdk.common.internal;

import java.io.File;

/**
 * Builds a GPX 1.1 document: a name, then waypoints, routes and tracks made from point lines,
 * in the order the GPX schema asks for.
 */
public class GpxWriter {

    public static final String NAMESPACE = "http://www.topografix.com/GPX/1/1";

    private final String creator;
    private final String name;
    private final StringBuilder waypoints = new StringBuilder();
    private final StringBuilder routes = new StringBuilder();
    private final StringBuilder tracks = new StringBuilder();

    /**
     * @param creator the program and version that writes the file
     * @param name    the name of the document; may be empty
     */
    public GpxWriter(String creator, String name) {
        this.creator = creator == null ? "" : creator;
        this.name = name == null ? "" : name;
    }

    /**
     * Each point of the line becomes a waypoint.
     */
    public GpxWriter addWaypoint(Polyline4 line) {
        for (GeoPoint point : (Iterable<GeoPoint>) line.getPointList()) {
            this.waypoints.append(new XmlPoint(point.latitude, point.longitude, 0, "", "", "").toXml("wpt"));
        }
        return this;
    }

    /**
     * The line becomes one route under the document's name.
     */
    public GpxWriter addRoute(Polyline4 line) {
        GpxRoute route = new GpxRoute(this.name, "");
        route.addPoints(line);
        this.routes.append(route.toXml());
        return this;
    }

    /**
     * The line becomes one track; a long line is cut into segments of at most segmentSize points.
     */
    public GpxWriter addTrack(Polyline4 line, String trackName, String description, int segmentSize) {
        StringBuilder track = new StringBuilder("<trk>");
        track.append(XmlUtil.wrapElement("name", trackName == null ? "" : trackName));
        track.append(XmlUtil.wrapElement("desc", description == null ? "" : description));
        int inSegment = 0;
        for (GeoPoint point : (Iterable<GeoPoint>) line.getPointList()) {
            if (inSegment == 0) {
                track.append("<trkseg>");
            }
            track.append(new XmlPoint(point.latitude, point.longitude, 0, "", "", "").toXml("trkpt"));
            ++inSegment;
            if (segmentSize > 0 && inSegment == segmentSize) {
                track.append("</trkseg>");
                inSegment = 0;
            }
        }
        if (inSegment > 0) {
            track.append("</trkseg>");
        }
        this.tracks.append(track).append("</trk>");
        return this;
    }

    /**
     * @param withDeclaration whether the text starts with the XML declaration, as a file does
     */
    public String build(boolean withDeclaration) {
        StringBuilder gpx = new StringBuilder();
        if (withDeclaration) {
            gpx.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        }
        gpx.append("<gpx version=\"1.1\" creator=\"").append(escapeAttribute(this.creator))
                .append("\" xmlns=\"").append(NAMESPACE).append("\">");
        if (!this.name.isEmpty()) {
            gpx.append("<metadata>").append(XmlUtil.wrapElement("name", this.name)).append("</metadata>");
        }
        gpx.append(this.waypoints).append(this.routes).append(this.tracks);
        return gpx.append("</gpx>").toString();
    }

    /**
     * Writes the text to the file, replacing what was there, and returns the file.
     */
    public static File writeToFile(String filename, String text) {
        return new File(FileUtils.writeText(filename, text));
    }

    private static String escapeAttribute(String value) {
        return XmlUtil.escapeXml(value).replace("\"", "&quot;");
    }
}
