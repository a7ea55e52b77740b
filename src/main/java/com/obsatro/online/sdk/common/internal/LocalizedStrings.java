/*
 * Static helpers that turn language codes, place types, distance units, bearings, months and
 * counts into display text. Most text methods pass a Key to translate, which asks
 * Localizer.getText for that language's string, and fillNumber then puts a count into any "#" in
 * the template. Place types reach their keys through placeTypeSwitchMap: it gives each listed
 * LocationType a case number, and singularKey and pluralKey switch on that number. Distance units
 * work the same way through unitOrdinals and formatForUnit. Both tables are built on first use and
 * cached in volatile static fields. poiCategoryText turns free text into a keyword string, and
 * featureFromKeyword turns such a keyword back into a Key.
 */
package com.obsatro.online.sdk.common.internal;

import com.obsatro.online.sdk.common.internal.Localizer.Key;

/**
 * Abstract and made only of static members, so callers use it through the class name and need no
 * instance.
 */
public abstract class LocalizedStrings {
    /**
     * Cache for unitOrdinals; null until the first call fills it, after which every call returns
     * the same array.
     */
    private static volatile int[] unitSwitchMap;

    public static String liesIn(int language) {
        return translate(language, Key.LIES_IN);
    }

    /** Lazily builds the switch table that maps a {@link DistanceUnit} ordinal to its case number. */
    static int[] unitOrdinals() {
        // The field is read once into a local so the null check and the return see the same array,
        // even if another thread writes the field in between.
        int[] map = LocalizedStrings.unitSwitchMap;
        if (map != null) {
            return map;
        }
        // Sized by the enum's current constant count, so every ordinal is a valid index; any unit
        // not assigned below keeps 0, which formatForUnit turns into "?".
        int[] table = new int[DistanceUnit.values().length];
        // Each assignment has its own try so that a NoSuchFieldError for one constant skips only
        // that entry and leaves the rest of the table filled.
        try {
            table[DistanceUnit.CM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            table[DistanceUnit.DM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            table[DistanceUnit.FT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            table[DistanceUnit.IMPERIAL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            table[DistanceUnit.M.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[DistanceUnit.METRIC.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            table[DistanceUnit.NAUTICAL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            table[DistanceUnit.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Publishing through the volatile field lets later callers skip the build; two threads
        // racing on the first call may each build a table, and both tables hold the same numbers.
        LocalizedStrings.unitSwitchMap = table;
        return table;
    }

    public static String liter(int language) {
        return translate(language, Key.LITER);
    }

    /**
     * unitCase is a case number, not an ordinal: 1 to 8 as built by unitOrdinals, plus 13 and
     * 16. Any other value, including the 0 left for an unmapped unit, gives "?".
     */
    public static String formatForUnit(Measurement measurement, int unitCase) {
        // 13 and 16 are handled before the switch: 16 goes to formatNautical, the same as case 8,
        // and 13 goes to formatAlternative.
        if (unitCase != 13) {
            if (unitCase != 16) {
                // Example: unitOrdinals maps DistanceUnit.M to 2, so passing that number selects
                // formatMeters; NONE maps to 1 and reaches PlainFormatter directly.
                switch (unitCase) {
                    case 1:
                        return PlainFormatter.format(measurement);
                    case 2:
                        return formatMeters(measurement);
                    case 3:
                        return formatDecimeters(measurement);
                    case 4:
                        return formatCentimeters(measurement);
                    case 5:
                        return UnitFormatter.format(measurement);
                    case 6:
                        return formatMetric(measurement);
                    case 7:
                        return formatImperial(measurement);
                    case 8:
                        return formatNautical(measurement);
                    default:
                        return "?";
                }
            }
            return formatNautical(measurement);
        }
        return formatAlternative(measurement);
    }

    public static String literPerHour(int language) {
        return translate(language, Key.LITER_PER_HOUR);
    }

    /**
     * Like formatDecimeters, formatCentimeters, formatMetric, formatNautical and
     * formatAlternative, this passes the measurement straight to UnitFormatter.format, so those
     * cases of formatForUnit give the same text for the same measurement.
     */
    public static String formatImperial(Measurement measurement) {
        return UnitFormatter.format(measurement);
    }

    public static Key singularKey(LocationType placeType) {
        // The case number is the type's position in placeTypeSwitchMap's order array plus one, so
        // CANAL is 1 and SHIP is 40; a type missing from that array reads 0 and reaches the
        // exception, and a null type fails at ordinal().
        switch (placeTypeSwitchMap()[placeType.ordinal()]) {
            case 1:
                return Key.CANAL;
            case 2:
                return Key.RAMP;
            case 3:
                return Key.CITY;
            case 4:
                return Key.INDUSTRY;
            case 5:
                return Key.POI;
            case 6:
                return Key.ISLAND;
            case 7:
                return Key.SAND_BANK;
            case 8:
                return Key.PARK;
            case 9:
                return Key.LOCK;
            case 10:
                return Key.BRIDGE;
            case 11:
                return Key.FERRY;
            case 12:
                return Key.AIRPORT;
            case 13:
                return Key.ROAD;
            case 14:
                return Key.RAILWAY;
            case 15:
                return Key.CANOE_CARRY;
            case 16:
                return Key.SPECIAL_AREA;
            case 17:
                return Key.TUNNEL;
            case 18:
                return Key.MUNICIPALITY;
            case 19:
                return Key.PROVINCE;
            case 20:
                return Key.AIRSTRIP;
            case 21:
                return Key.AQUEDUCT;
            case 22:
                return Key.COUNTRY;
            case 23:
                return Key.STATE;
            case 24:
                return Key.BUILDING;
            case 25:
                return Key.RAPID;
            case 26:
                return Key.POINT;
            case 27:
                return Key.AREA;
            case 28:
                return Key.WATERWAY;
            case 29:
                return Key.SEA;
            case 30:
                return Key.HARBOUR;
            case 31:
                return Key.BORDER;
            case 32:
                return Key.JETTY;
            case 33:
                return Key.SEPARATOR;
            case 34:
                return Key.MAPCODE;
            case 35:
                return Key.TSS;
            case 36:
                return Key.DANGEROUS_CROSSING;
            case 37:
                return Key.HIGH_SPEED_AREA;
            case 38:
                return Key.SHALLOW;
            case 39:
                return Key.CAPE;
            case 40:
                return Key.SHIP;
            default:
                throw new IllegalArgumentException("unsupported value: " + placeType);
        }
    }

    public static String formatDecimeters(Measurement measurement) {
        return UnitFormatter.format(measurement);
    }

    public static String featureTypeText(LocationType placeType, int language) {
        return translate(language, singularKey(placeType));
    }

    public static String formatMetric(Measurement measurement) {
        return UnitFormatter.format(measurement);
    }

    public static Key pluralKey(LocationType placeType) {
        // Uses the same case numbering as singularKey, so both switches must change together when
        // placeTypeSwitchMap's order array changes.
        switch (placeTypeSwitchMap()[placeType.ordinal()]) {
            case 1:
                return Key.CANALS;
            case 2:
                return Key.RAMPS;
            case 3:
                return Key.CITIES;
            case 4:
                return Key.INDUSTRIES;
            case 5:
                return Key.POIS;
            case 6:
                return Key.ISLANDS;
            case 7:
                return Key.SANDBANKS;
            case 8:
                return Key.PARKS;
            case 9:
                return Key.LOCKS;
            case 10:
                return Key.BRIDGES;
            case 11:
                return Key.FERRIES;
            case 12:
                return Key.AIRPORTS;
            case 13:
                return Key.ROADS;
            case 14:
                return Key.RAILWAYS;
            case 15:
                return Key.CANOE_CARRIES;
            case 16:
                return Key.SPECIAL_AREAS;
            case 17:
                return Key.TUNNELS;
            case 18:
                return Key.MUNICIPALITIES;
            case 19:
                return Key.PROVINCES;
            case 20:
                return Key.AIRSTRIPS;
            case 21:
                return Key.AQUEDUCTS;
            case 22:
                return Key.COUNTRIES;
            case 23:
                return Key.STATES;
            case 24:
                return Key.BUILDINGS;
            case 25:
                return Key.RAPIDS;
            case 26:
                return Key.POINTS;
            case 27:
                return Key.AREAS;
            case 28:
                return Key.WATER_AREAS;
            case 29:
                return Key.SEAS;
            case 30:
                return Key.HARBOURS;
            case 31:
                return Key.BORDERS;
            case 32:
                return Key.JETTIES;
            case 33:
                return Key.SEPARATORS;
            case 34:
                // MAPCODE has one key for both forms, so singular and plural text come out the
                // same.
                return Key.MAPCODE;
            case 35:
                return Key.TRAFFIC_SEPARATION_ZONES;
            case 36:
                return Key.DANGEROUS_CROSSINGS;
            // Cases 37 and 38 (HIGH_SPEED and SHALLOW in the order array) have no branch here, so
            // pluralKey and placeTypeNamePlural throw for those types while singularKey accepts
            // them.
            case 39:
                return Key.CAPES;
            case 40:
                return Key.SHIPS;
            default:
                throw new IllegalArgumentException("unsupported value: " + placeType);
        }
    }

    public static String formatCentimeters(Measurement measurement) {
        return UnitFormatter.format(measurement);
    }

    public static String placeTypeNamePlural(LocationType placeType, int language) {
        return translate(language, pluralKey(placeType));
    }

    /**
     * Unlike the other unit wrappers this uses PlainFormatter, the same formatter that
     * formatForUnit uses for case 1.
     */
    public static String formatMeters(Measurement measurement) {
        return PlainFormatter.format(measurement);
    }

    public static String lock(int language) {
        return translate(language, Key.LOCK);
    }

    public static String formatNautical(Measurement measurement) {
        return UnitFormatter.format(measurement);
    }

    public static String metresAbbrevText(int language) {
        return translate(language, Key.M);
    }

    public static String formatAlternative(Measurement measurement) {
        return UnitFormatter.format(measurement);
    }

    /** Maps a free-text POI name to its icon category, or returns the name unchanged. */
    public static String poiCategoryText(int language, String name) {
        // Groups are tried in this fixed order and the first match wins, so a name whose prefix
        // matches keys in two groups takes the earlier category; each returned word is a keyword
        // that featureFromKeyword accepts.
        if (matchesAny(language, name, Key.RESTAURANT1, Key.RESTAURANT2, Key.RESTAURANT3, Key.RESTAURANT4,
                Key.RESTAURANT5)) {
            return "food";
        }
        if (matchesAny(language, name, Key.RAMP1, Key.RAMP2, Key.RAMP3, Key.RAMP4, Key.RAMP5)) {
            return "ramp";
        }
        if (matchesAny(language, name, Key.BERTH1, Key.BERTH2, Key.BERTH3, Key.BERTH4, Key.BERTH5)) {
            return "berth";
        }
        if (matchesAny(language, name, Key.SHOP1, Key.SHOP2, Key.SHOP3, Key.SHOP4, Key.SHOP5)) {
            return "shop";
        }
        if (matchesAny(language, name, Key.FUEL1, Key.FUEL2, Key.FUEL3, Key.FUEL4, Key.FUEL5)) {
            return "pump";
        }
        if (matchesAny(language, name, Key.CHARGING1, Key.CHARGING2, Key.CHARGING3, Key.CHARGING4,
                Key.CHARGING5)) {
            return "charging";
        }
        if (matchesAny(language, name, Key.CAMPING1, Key.CAMPING2, Key.CAMPING3, Key.CAMPING4, Key.CAMPING5)) {
            return "camping";
        }
        if (matchesAny(language, name, Key.TAP1, Key.TAP2, Key.TAP3, Key.TAP4, Key.TAP5)) {
            return "faucet";
        }
        if (matchesAny(language, name, Key.BEACH1, Key.BEACH2, Key.BEACH3, Key.BEACH4, Key.BEACH5)) {
            return "beach";
        }
        if (matchesAny(language, name, Key.DUMP1, Key.DUMP2, Key.DUMP3, Key.DUMP4, Key.DUMP5)) {
            return "dump";
        }
        // Text that matches no group comes back as given, so callers get either one of these
        // category keywords or the original name.
        return name;
    }

    public static String bridge(int language) {
        return translate(language, Key.BRIDGE);
    }

    /** Whole numbers from 20 upwards, one decimal below that; a trailing ".0" is dropped. */
    public static String formatNumber(double value) {
        StringBuilder builder;
        // From 20 upward the value is rounded to a whole number, e.g. 23.6 gives "24"; a whole
        // number contains no ".0", so the replace below leaves it alone.
        if (value >= 20.0) {
            builder = new StringBuilder();
            builder.append((int) Math.round(value));
        } else {
            builder = new StringBuilder();
            // Below 20 the value is rounded to one decimal: 5.26 becomes 52.6, rounds to 53 and
            // gives 5.3; 19.96 rounds to 200 and gives 20.0.
            builder.append(Math.round(value * 10.0) / 10.0);
        }
        // Removes the ".0" left by whole doubles, so 5.04, which rounds to 5.0, is shown as "5"
        // and 19.96 as "20".
        return builder.toString().replace(".0", "");
    }

    public static Key featureFromKeyword(String category) {
        // The match is exact and case-sensitive, and a null category throws when the switch
        // starts; the keywords include those poiCategoryText produces.
        switch (category) {
            case "anchor":
                return Key.ANCHORAGE;
            case "bridge":
                return Key.BRIDGE;
            case "castle":
                return Key.CASTLE;
            case "faucet":
                return Key.FRESH_WATER_TAP;
            case "marrekrite":
                return Key.BERTH;
            case "windmill":
                return Key.WINDMILL;
            case "marina":
                return Key.MARINA;
            case "turbine":
                return Key.WIND_TURBINE;
            case "duikvlaga":
                return Key.DIVING_SPOT;
            case "berth-sail":
                return Key.SAILING_BERTH;
            case "lighthouse":
                return Key.LIGHTHOUSE;
            case "cape":
                return Key.CAPE;
            case "city":
                return Key.CITY;
            case "dump":
                return Key.BILGE_DUMP;
            case "food":
                return Key.RESTAURANT;
            case "lake":
                return Key.LAKE;
            case "lock":
                return Key.LOCK;
            case "pump":
                return Key.FUEL_STATION;
            case "ramp":
                return Key.RAMP;
            case "rock":
                return Key.ROCK;
            case "ship":
                return Key.SHIP;
            case "shop":
                return Key.SHOP;
            case "beach":
                return Key.BEACH;
            case "berth":
                return Key.BERTH;
            case "tower":
                return Key.POWERLINE;
            case "train":
                return Key.RAILWAY_STATION;
            case "greydump":
                return Key.GREY_WATER_DUMP;
            case "camping":
                return Key.CAMPSITE;
            case "berth-canoe":
                return Key.CANOE_BERTH;
            case "charging":
                return Key.CHARGING_POINT;
            default:
                break;
        }
        // Any keyword with no case, including an empty one, falls back to BUOY rather than
        // failing.
        return Key.BUOY;
    }

    public static String map(int language) {
        return translate(language, Key.MAP);
    }

    public static String featureTextByKeyword(String category, int language) {
        return translate(language, featureFromKeyword(category));
    }

    public static String metricUnitLabel(int language) {
        // The language is ignored: the same label is returned for every language, as
        // nauticalMilesLabel does with "NM".
        return "M";
    }

    /** Name of one of the 16 compass points, counted clockwise from north. */
    public static String compassPoint(int index, int language) {
        // Indices wrap every 16, so 17 gives NNE; a negative index leaves a negative remainder,
        // which reaches the default branch and gives NNW, as 15 does.
        switch (index % 16) {
            case 0:
                return translate(language, Key.COMPASS_N);
            case 1:
                return translate(language, Key.COMPASS_NNE);
            case 2:
                return translate(language, Key.COMPASS_NE);
            case 3:
                return translate(language, Key.COMPASS_ENE);
            case 4:
                return translate(language, Key.COMPASS_E);
            case 5:
                return translate(language, Key.COMPASS_ESE);
            case 6:
                return translate(language, Key.COMPASS_SE);
            case 7:
                return translate(language, Key.COMPASS_SSE);
            case 8:
                return translate(language, Key.COMPASS_S);
            case 9:
                return translate(language, Key.COMPASS_SSW);
            case 10:
                return translate(language, Key.COMPASS_SW);
            case 11:
                return translate(language, Key.COMPASS_WSW);
            case 12:
                return translate(language, Key.COMPASS_W);
            case 13:
                return translate(language, Key.COMPASS_WNW);
            case 14:
                return translate(language, Key.COMPASS_NW);
            default:
                return translate(language, Key.COMPASS_NNW);
        }
    }

    public static String minutes(int language) {
        return translate(language, Key.MINUTES);
    }

    public static String bearingText(double bearing, int language) {
        // The bearing is first normalized to a degree range by GeometryUtils and then turned into
        // one of the 16 sector indices that compassPoint expects.
        return compassPoint(GeometryUtils.toCompassIndex(GeometryUtils.normalizeDegrees(bearing)), language);
    }

    public static String formatMinutesAbbrev(int count, int language) {
        // Appends the first character of the translated word to the count; if the translation were
        // "minutes", 5 would give "5m". An empty translation makes substring throw.
        return new StringBuilder(String.valueOf(count)).append(minutes(language).substring(0, 1)).toString();
    }

    public static String countries(int language) {
        return translate(language, Key.COUNTRIES);
    }

    public static String minutesAgoText(int count, int language) {
        return fillNumber(translate(language, Key.MINUTES_AGO), count);
    }

    public static String coverage(int language) {
        return translate(language, Key.COVERAGE);
    }

    public static String monthText(int month, int language) {
        // Months rejected by RangeUtils.isWithin throw here; the default branch below then serves
        // 12 and any other value the range check lets through.
        if (!RangeUtils.isWithin(month, 1L, 12L)) {
            throw new IllegalArgumentException("illegal value for month: " + month);
        }
        switch (month) {
            case 1:
                return translate(language, Key.JANUARY);
            case 2:
                return translate(language, Key.FEBRUARY);
            case 3:
                return translate(language, Key.MARCH);
            case 4:
                return translate(language, Key.APRIL);
            case 5:
                return translate(language, Key.MAY);
            case 6:
                return translate(language, Key.JUNE);
            case 7:
                return translate(language, Key.JULY);
            case 8:
                return translate(language, Key.AUGUST);
            case 9:
                return translate(language, Key.SEPTEMBER);
            case 10:
                return translate(language, Key.OCTOBER);
            case 11:
                return translate(language, Key.NOVEMBER);
            default:
                return translate(language, Key.DECEMBER);
        }
    }

    public static String depthKey(int language) {
        return translate(language, Key.ABBREV_D);
    }

    public static String mphText(int language) {
        return translate(language, Key.MPH);
    }

    public static String dailyText(int language) {
        return translate(language, Key.DAILY);
    }

    public static String neverText(int language) {
        return translate(language, Key.NEVER);
    }

    public static String days(int language) {
        return translate(language, Key.DAYS);
    }

    public static String nauticalMilesLabel(int language) {
        // Like metricUnitLabel, this returns a fixed label whatever the language.
        return "NM";
    }

    public static String formatDaysAbbrev(int count, int language) {
        // Same pattern as formatMinutesAbbrev: the count followed by the first character of the
        // translated days word.
        return new StringBuilder(String.valueOf(count)).append(days(language).substring(0, 1)).toString();
    }

    public static String nowText(int language) {
        return translate(language, Key.NOW);
    }

    public static String daysAgoText(int count, int language) {
        // A count of exactly 1 uses the YESTERDAY text instead of the template; every other count,
        // 0 and negatives included, is put into the DAYS_AGO template.
        if (count == 1) {
            return translate(language, Key.YESTERDAY);
        }
        return fillNumber(translate(language, Key.DAYS_AGO), count);
    }

    public static String obstruction(int language) {
        return translate(language, Key.OBSTRUCTION);
    }

    /** True if the normalized translation of any key starts with the normalized text (wildcards removed). */
    public static boolean matchesAny(int language, String text, Key... keys) {
        // Asterisks are removed before comparing, so "Rest*" is matched as "Rest"; a null text
        // throws here.
        String stripped = text.replace("*", "");
        String normalizedText = TextNormalizer.normalize(stripped);
        for (Key key : keys) {
            String normalizedTranslation = TextNormalizer.normalize(translate(language, key));
            // A prefix test: the text matches when a key's normalized translation starts with the
            // normalized text. Text that is empty once the asterisks are gone, and keys whose
            // translation normalizes to empty, never match.
            if (!stripped.isEmpty() && !normalizedTranslation.isEmpty() && normalizedTranslation.startsWith(normalizedText)) {
                return true;
            }
        }
        return false;
    }

    public static String of(int language) {
        return translate(language, Key.OF);
    }

    /** The text of a key in the given language, through the Localizer's tables. */
    protected static String translate(int language, Key key) {
        return Localizer.getText(language, key);
    }

    /** Puts the number in place of every "#" of a template such as "# minutes ago". */
    protected static String fillNumber(String template, int number) {
        return template.replace("#", String.valueOf(number));
    }

    /**
     * Cache for placeTypeSwitchMap; null until the first call builds the table.
     */
    private static volatile int[] placeTypeSwitchTable;

    /**
     * Lazily builds the switch table that maps a {@link LocationType} ordinal to the case number
     * used by singularKey and pluralKey (1 for CANAL up to 40 for SHIP).
     */
    static int[] placeTypeSwitchMap() {
        int[] map = placeTypeSwitchTable;
        if (map != null) {
            return map;
        }
        // The position in this array fixes the case numbers used in singularKey and pluralKey, so
        // inserting or moving an entry shifts the key chosen for every later type.
        LocationType[] order = {
                LocationType.CANAL, LocationType.RAMP, LocationType.CITY, LocationType.INDUSTRIAL,
                LocationType.POI, LocationType.ISLAND, LocationType.SAND_BANK, LocationType.PARK,
                LocationType.LOCK, LocationType.BRIDGE, LocationType.FERRY, LocationType.AIRPORT,
                LocationType.ROAD, LocationType.RAILWAY, LocationType.CANOE_CARRY, LocationType.SPECIAL_AREA,
                LocationType.TUNNEL, LocationType.MUNICIPALITY, LocationType.PROVINCE, LocationType.AIRSTRIP,
                LocationType.AQUEDUCT, LocationType.COUNTRY, LocationType.STATE, LocationType.BUILDING,
                LocationType.RAPID, LocationType.POINT, LocationType.AREA, LocationType.WATER_AREA,
                LocationType.SEA, LocationType.HARBOUR, LocationType.BORDER, LocationType.JETTY,
                LocationType.SEPARATOR, LocationType.MAPCODE, LocationType.TSS, LocationType.CROSSING,
                LocationType.HIGH_SPEED, LocationType.SHALLOW, LocationType.CAPE, LocationType.SHIP
        };
        // Sized by the enum's constant count; any LocationType left out of the order array keeps 0
        // and makes both key lookups throw.
        int[] table = new int[LocationType.values().length];
        for (int i = 0; i < order.length; i++) {
            // The number stored for each type is its position plus one, so 0 stays free to mean
            // "unmapped".
            table[order[i].ordinal()] = i + 1;
        }
        // Written once the table is complete, so readers of the volatile field never see a partly
        // filled array; concurrent first callers may each build one, and both hold the same
        // numbers.
        placeTypeSwitchTable = table;
        return table;
    }
}
