/*
 * Collects a polyline's points as route points and renders them as a GPX-style rte element with an
 * optional name and description. Equality and hash code come only from the point list, through
 * toString.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

public class GpxRoute {

  final String name;
  final String desc;
  final List<XmlPoint> points = new ArrayList();

  public GpxRoute(String name, String desc) {
    this.name = name;
    this.desc = desc;
  }

  public void addPoints(Polyline4 polyline) {
    for (GeoPoint geoPoint : (Iterable<GeoPoint>) polyline.getPointList()) {
      // Only latitude and longitude are copied, and the other XmlPoint arguments are fixed at 0
      // and empty strings.
      points.add(new XmlPoint(geoPoint.latitude, geoPoint.longitude, 0, "", "", ""));
    }
  }

  public String toXml() {
    // An empty name or description leaves out its element; e.g. name "A", no desc and no points
    // give <rte><name>A</name></rte>.
    String xml = name.isEmpty() ? "<rte>" : "<rte><name>" + XmlUtil.escapeXml(name) + "</name>";
    if (!desc.isEmpty()) {
      xml += ("<desc>" + XmlUtil.escapeXml(desc) + "</desc>");
    }
    for (XmlPoint point : points) {
      xml += point.toXml("rtept");
    }
    return xml + "</rte>";
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (obj instanceof GpxRoute) {
      GpxRoute other = (GpxRoute) obj;
      return this.toString().equals(other.toString());
    }
    return false;
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  @Override
  public String toString() {
    String result = "[";
    for (XmlPoint point : points) {
      result += point.toString();
    }
    return result + "]";
  }
}
