/*
 * Holds fixed geographic reference data as static constants: single GeoPoint locations for cities,
 * Bounds boxes for cities, countries and regions, and CountryInfo records that pair two corner
 * points with an integer, a code string and a display name. The three static methods answer
 * membership questions by delegating to CountryInfo.contains on the Netherlands and Belgium
 * records. The class is abstract and has only static members, so it works as a namespace for these
 * values.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class CountryRegions {

    /**
     * Points are built as (latitude, longitude) in decimal degrees: SYDNEY has a negative first
     * value, and TOKYO has a second value above 90, which could not be a latitude.
     */
    public static final GeoPoint AMSTERDAM = new GeoPoint(52.500000, 4.800000);
    public static final GeoPoint AMSTERDAM_CENTER = new GeoPoint(52.379950, 4.902240);
    public static final GeoPoint ATHENS = new GeoPoint(38.039843, 23.749077);
    public static final GeoPoint TOKYO = new GeoPoint(35.691353, 139.773185);
    public static final GeoPoint ANTWERP = new GeoPoint(51.226956, 4.397312);
    public static final GeoPoint LONDON = new GeoPoint(51.511317, -0.127492);
    public static final GeoPoint MIAMI = new GeoPoint(25.785432, -80.157027);
    public static final GeoPoint BERLIN = new GeoPoint(52.513714, 13.416367);
    public static final GeoPoint PARIS = new GeoPoint(48.854550, 2.347898);
    public static final GeoPoint SYDNEY = new GeoPoint(-33.814464, 151.013538);
    public static final GeoPoint UTRECHT = new GeoPoint(52.100556, 5.645833);

    /**
     * Each Bounds takes two corner GeoPoints, and the order of the corners differs between
     * entries. AMSTERDAM_BOX gives the higher latitude first, while MEXICO_BOX gives the lower.
     */
    public static final Bounds AMSTERDAM_BOX = new Bounds(new GeoPoint(52.510266, 4.781284), new GeoPoint(52.473266, 4.829178));
    /**
     * Built by Bounds.parse from text instead of from corner points, and its longitudes stop at
     * 179.99 on both sides. It is parsed during class initialization, so an exception there would
     * make loading CountryRegions itself fail.
     */
    public static final Bounds WORLD_BOX = Bounds.parse("79,-179.99;-79,179.99");
    public static final Bounds NETHERLANDS_BOX = new Bounds(new GeoPoint(52.976940, 4.475579), new GeoPoint(52.169059, 5.351738));
    /**
     * Starts from a Bounds around the single AMSTERDAM point and widens it with expand(2.0);
     * Bounds defines the unit of that factor. This field must stay below AMSTERDAM because static
     * fields initialize in declaration order.
     */
    public static final Bounds AMSTERDAM_AREA = new Bounds(AMSTERDAM).expand(2.0);
    public static final Bounds EUROPE_NORTH_BOX = new Bounds(new GeoPoint(72.000000, -32.000000), new GeoPoint(26.500000, 35.257670));
    public static final Bounds AMSTERDAM_REGION_BOX = new Bounds(new GeoPoint(52.435297, 4.734807), new GeoPoint(52.327623, 5.026772));

    public static final Bounds MEXICO_BOX = new Bounds(new GeoPoint(20.462141, -70.000000), new GeoPoint(36.000000, -103.000000));
    public static final Bounds GERMANY_BOX = new Bounds(new GeoPoint(53.954344, 2.034941), new GeoPoint(49.390532, 7.193859));
    public static final Bounds AUSTRIA_BOX = new Bounds(new GeoPoint(55.109523, 5.569915), new GeoPoint(47.258871, 15.520008));
    public static final Bounds UK_BOX = new Bounds(new GeoPoint(50.158987, 1.36872), new GeoPoint(58.85011, -9.209019));
    public static final Bounds SPAIN_BOX = new Bounds(new GeoPoint(51.430394,-5.938845), new GeoPoint(42.214131,8.062517));
    public static final Bounds FINLAND_BOX = new Bounds(new GeoPoint(53.744420, 1.997920), new GeoPoint(60.839840, 21.437562));
    public static final Bounds MEDITERRANEAN_BOX = new Bounds(new GeoPoint(34.498217, 35.257670), new GeoPoint(46.293675, -9.491147));

    /**
     * Arguments are two corner points, an int, a code string and a display name. The lookup
     * methods below test these records only through contains.
     */
    public static final CountryInfo DENMARK = new CountryInfo(new GeoPoint(57.648602, 7.860701), new GeoPoint(54.626441, 12.848494), 7, "dk", "Denmark");
    public static final CountryInfo BELGIUM = new CountryInfo(new GeoPoint(49.483472, 2.415815), new GeoPoint(51.475567, 6.491742), 3, "be", "Belgium");
    public static final CountryInfo NETHERLANDS = new CountryInfo(new GeoPoint(50.750000, 3.366889), new GeoPoint(53.569808, 7.239569), 1, "nl", "The Netherlands");
    public static final CountryInfo ISLE_OF_MAN = new CountryInfo(new GeoPoint(53.984274, -4.032817), new GeoPoint(54.498611, -5.050958), 32, "im", "Isle of Man");
    public static final CountryInfo IRELAND = new CountryInfo(new GeoPoint(55.432109, -5.581989), new GeoPoint(51.274100, -10.777602), 35, "ir", "Ireland");
    public static final CountryInfo UNITED_STATES = new CountryInfo(new GeoPoint(22.967280, -73.423120), new GeoPoint(75.694663, -169.271237), 22, "us", "United States");
    public static final CountryInfo CANADA = new CountryInfo(new GeoPoint(49.327053, -140.443113), new GeoPoint(75.343031, -52.025149), 37, "", "Canada");
    public static final CountryInfo AUSTRALIA = new CountryInfo(new GeoPoint(-43.625991, 156.951744), new GeoPoint(-10.424176, 110.160361), 38, "au", "Australia");
    public static final CountryInfo NEW_ZEALAND = new CountryInfo(new GeoPoint(-47.816049, 164.481392), new GeoPoint(-33.865457, 179.630327), 39, "nz", "New Zealand");
    public static final CountryInfo ICELAND = new CountryInfo(new GeoPoint(66.996569, -12.899272), new GeoPoint(62.901740, -24.964545), 40, "is", "Iceland");

    /**
     * Delegates entirely to BELGIUM.contains, so the result depends only on that record's corners.
     */
    public static boolean isInBelgium(GeoPoint c) {
        return BELGIUM.contains(c);
    }

    /**
     * Short-circuits: a point that NETHERLANDS.contains accepts returns true without checking
     * BELGIUM.
     */
    public static boolean isInNetherlandsOrBelgium(GeoPoint c) {
        return NETHERLANDS.contains(c) || BELGIUM.contains(c);
    }

    /**
     * A point accepted only by BELGIUM.contains makes isInNetherlandsOrBelgium return true, so the
     * || stops there and isInBelgium is not called.
     */
    public static boolean isInLowCountries(GeoPoint c) {
        return isInNetherlandsOrBelgium(c) || isInBelgium(c);
    }
}
