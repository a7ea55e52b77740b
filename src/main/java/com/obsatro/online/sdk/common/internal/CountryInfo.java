package com.obsatro.online.sdk.common.internal;

/**
 * A country or region as a box on the map, with its number, short code and display name. The
 * corners may be given in any order.
 */
public class CountryInfo extends Bounds {
    public final int countryNumber;
    /** The country number, under the name region queries use. */
    public final int id;
    public final String code;
    public final String name;

    public CountryInfo(GeoPoint corner, GeoPoint oppositeCorner, int countryNumber, String code, String name) {
        super(corner, oppositeCorner);
        this.countryNumber = countryNumber;
        this.id = countryNumber;
        this.code = code;
        this.name = name;
    }

    public CountryInfo(Bounds box, int countryNumber, String code, String name) {
        this(box.min, box.max, countryNumber, code, name);
    }
}
