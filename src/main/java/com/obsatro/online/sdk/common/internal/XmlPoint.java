/*
 * Geographic point with a name, description and symbol. It serializes itself as an XML element
 * with lat and lon attributes and optional name and desc children. toString is that XML with an
 * empty tag name. equals compares that string after the superclass check.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Locale;

public class XmlPoint extends GeoPoint {

    final String name;

    final String description;

    final String symbol;

    public XmlPoint(double lat, double lon, double elevation, String name, String description, String symbol) {
        super(lat, lon);
        this.name = name;
        this.description = description;
        this.symbol = symbol;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof XmlPoint) {
            if (!super.equals(obj)) {
                return false;
            }
            XmlPoint other = (XmlPoint) obj;
            // Equality uses toXml's output, so symbol plays no part in it.
            if (!toString().equals(other.toString())) {
                return false;
            }
            return true;
        }
        return false;
    }

    public String toXml(String str) {
        String nameElement = XmlUtil.wrapElement("name", this.name);
        String descElement = XmlUtil.wrapElement("desc", this.description);
        StringBuilder builder = new StringBuilder();
        Locale locale = Locale.US;
        builder.append("<" + str + " lat=\"" + String.format(locale, "", Double.valueOf(this.latitude)) + "\" lon=\"" + String.format(locale, "", Double.valueOf(this.longitude)) + "\"");
        // An empty result from wrapElement leaves out that child, and when both are empty the
        // element closes itself.
        if (nameElement.isEmpty() && descElement.isEmpty()) {
            builder.append("/>");
        } else {
            builder.append(">");
            if (!nameElement.isEmpty()) {
                builder.append(nameElement);
            }
            if (!descElement.isEmpty()) {
                builder.append(descElement);
            }
            builder.append("</" + str + ">");
        }
        return builder.toString();
    }

    @Override
    public int hashCode() {
        // Adds the name and description hashes, weighted 13 and 23, to the superclass hash.
        return super.hashCode() + (this.name.hashCode() * 13) + (this.description.hashCode() * 23);
    }

    @Override
    public String toString() {
        return toXml("");
    }
}
