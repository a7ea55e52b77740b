/*
 * A geographic point that carries a display name, a type and a description. The constructor
 * derives the name and may shorten the description. equals and hashCode cover the three strings
 * plus the coordinates. translateMeters moves the point through the parent class, and
 * copyWithPoint reattaches the same labels, so derived points keep their text.
 */
package com.obsatro.online.sdk.common.internal;

public class LabeledPoint extends GeoPoint implements ObjectFactory {
    public final String description;
    public final String displayName;
    public final String type;

    public LabeledPoint(GeoPoint geoPoint, String str, String str2, String str3) {
        super(geoPoint);
        // An empty str falls back to str2, so the type doubles as the name; a null str throws
        // NullPointerException here.
        this.displayName = str.isEmpty() ? str2 : str;
        this.type = str2;
        // The cleanup is keyed on str, the name argument, not on the type.
        this.description = str.equals("buoy") ? cleanDescription(str3) : str3;
    }

    /**
     * Shortens a marker description: text after the first "#" wins; otherwise fixed words and
     * marks are stripped and the result is cut to 30 characters.
     */
    private static String cleanDescription(String str) {
        String description = str;
        if (description.contains("#")) {
            // Example: "Buoy #12 A " becomes "12 A"; nothing before the "#" is kept, and no length
            // cap applies on this path.
            return description.substring(description.indexOf("#") + 1).trim();
        }
        // Replacements run left to right, each on the previous result, so later patterns only see
        // text that earlier ones left behind.
        String description2 = description
                .replace("repeterend", "").replace("Rood", "")
                .replace("Rode", "").replace("rood", "")
                .replace("wit", "").replace("RODE", "")
                .replace("Groen", "").replace("GROENE", "")
                .replace("\"", "").replace("zwart", "")
                .replace("zwartzwart", "").replace("Geel", "")
                .replace("geel", "").replace("/", "")
                .replace("Zwart", "").replace("groen", "")
                .replace("Huizerhoef", "HH").replace("HUIZERHOEF", "HH")
                .replace("OOSTVAARDERSDIEP", "OVD")
                .replace("(tijdelijk uit areaal)", "")
                .replace("Bordverl.", "").replace("Lichtkarakter:", "").trim();
        // The cap applies after trim, so a 40-character result keeps only its first 30 characters.
        if (description2.length() > 30) {
            description2 = description2.substring(0, 30);
        }
        return description2;
    }

    @Override
    public boolean equals(Object obj) {
        Object other = obj;
        if (this == other) {
            return true;
        }
        if (!(other instanceof LabeledPoint)) {
            return false;
        }
        LabeledPoint lm = (LabeledPoint) other;

        if (!this.displayName.equals(lm.displayName)) {
            return false;
        }
        if (!this.type.equals(lm.type)) {
            return false;
        }
        if (!this.description.equals(lm.description)) {
            return false;
        }
        // Coordinates are compared with exact double equality, with no tolerance.
        if (this.latitude != lm.latitude) {
            return false;
        }
        if (this.longitude != lm.longitude) {
            return false;
        }
        return true;
    }

    @Override
    public GeoPoint getConfig() {
        // Returns a plain GeoPoint copy, dropping the labels.
        return new GeoPoint(this);
    }

    public LabeledPoint copyWithPoint(GeoPoint point) {
        // The labels go back through the constructor, so the name fallback and the buoy cleanup
        // rules apply to them again.
        return new LabeledPoint(point, this.displayName, this.type, this.description);
    }

    @Override
    public LabeledPoint translateMeters(double dxMeters, double dyMeters) {
        double d = dxMeters;
        double d2 = dyMeters;
        return copyWithPoint(super.translateMeters(d, d2));
    }

    @Override
    public int hashCode() {
        // Weights are successive powers of 31 (31, 961 = 31², 29791 = 31³) over the three strings
        // and the parent's hash.
        return ObjectSerializer.hashOf(this.type)
                + ObjectSerializer.hashOf(this.description) * 31
                + ObjectSerializer.hashOf(this.displayName) * 961
                + super.hashCode() * 29791;
    }
}
