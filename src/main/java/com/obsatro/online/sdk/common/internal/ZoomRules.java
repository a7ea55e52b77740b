package com.obsatro.online.sdk.common.internal;

/**
 * The zoom levels at which the tile renderer loads and draws each kind of map content. Feature
 * codes are the map database's type codes (see LocationType.fromCode): 4, 5 and 7 to 10 are
 * waterway classes from the widest (4) to the narrowest (10), 21, 29 and 30 roads, 23 tunnels,
 * 25 borders, 26 railways, 22, 31, 37, 41 and 56 water areas, 27 and 32 islands, 33 cities, 49,
 * 53, 54 and 55 administrative areas.
 */
public final class ZoomRules {
    private ZoomRules() {
    }

    /** Everything that has no rule of its own. */
    public static final ZoomRange DEFAULT = new ZoomRange(14);

    /** Depth and signal symbols along the waterways. */
    public static final ZoomRange SIGNALS = new ZoomRange(13);
    /** Arcs whose style gives them a label or a structure symbol. */
    public static final ZoomRange LABELS = new ZoomRange(12);
    /** Points of interest from the map database. */
    public static final ZoomRange POIS = new ZoomRange(12);
    /** Icons of points of interest. */
    public static final ZoomRange ICONS = new ZoomRange(12);
    /** The kind and description printed under an icon. */
    public static final ZoomRange ICON_DETAILS = new ZoomRange(16);

    /** Outlines of provinces (54) and states (49). */
    public static final ZoomRange TYPE_54_EDGES = new ZoomRange(7, 12);
    public static final ZoomRange TYPE_49_EDGES = new ZoomRange(6, 10);
    /** Type-58 lines; their width grows with the level inside this range. */
    public static final ZoomRange TYPE_58_LINES = new ZoomRange(12);
    /** Tunnels drawn over the water. */
    public static final ZoomRange TYPE_23_FILL = new ZoomRange(13);

    /** Text boxes of structures (bridges, locks); the font grows with the level inside it. */
    public static final ZoomRange ARC_LABELS = new ZoomRange(15);
    /** Depth values written along short waterway arcs. */
    public static final ZoomRange ARC_VALUES = new ZoomRange(14);
    /** Direction arrows on one-way waterways. */
    public static final ZoomRange DIRECTION_ARROWS = new ZoomRange(14);
    /** Only the VHF badge of a structure, below ARC_LABELS. */
    public static final ZoomRange VHF_BADGES = new ZoomRange(12);

    /** Rule icons (no sports, no engine, ferry ...) on waterways of each class. */
    public static final ZoomRange TYPE_4_SYMBOLS = new ZoomRange(11);
    public static final ZoomRange TYPE_5_SYMBOLS = new ZoomRange(12);
    public static final ZoomRange TYPE_7_SYMBOLS = new ZoomRange(13);
    public static final ZoomRange TYPE_8_SYMBOLS = new ZoomRange(13);
    public static final ZoomRange TYPE_9_SYMBOLS = new ZoomRange(14);
    public static final ZoomRange TYPE_10_SYMBOLS = new ZoomRange(14);

    private static final ZoomRange FROM_5 = new ZoomRange(5);
    private static final ZoomRange FROM_8 = new ZoomRange(8);
    private static final ZoomRange FROM_9 = new ZoomRange(9);
    private static final ZoomRange FROM_10 = new ZoomRange(10);
    private static final ZoomRange FROM_11 = new ZoomRange(11);
    private static final ZoomRange FROM_12 = new ZoomRange(12);
    private static final ZoomRange FROM_13 = new ZoomRange(13);
    private static final ZoomRange FROM_14 = new ZoomRange(14);
    private static final ZoomRange FROM_15 = new ZoomRange(15);
    private static final ZoomRange FROM_16 = new ZoomRange(16);
    private static final ZoomRange COUNTRY_NAMES = new ZoomRange(5, 8);
    private static final ZoomRange STATE_NAMES = new ZoomRange(6, 9);
    private static final ZoomRange PROVINCE_NAMES = new ZoomRange(7, 10);
    private static final ZoomRange SEA_NAMES = new ZoomRange(6, 12);
    private static final ZoomRange MUNICIPALITY_NAMES = new ZoomRange(10, 13);

    /**
     * Structures (locks, bridges, ramps) on waterways of the given class and their labels: the
     * wider the waterway, the earlier.
     */
    public static ZoomRange forArcType(int type) {
        switch (type) {
            case 4:
                return FROM_10;
            case 5:
                return FROM_11;
            case 7:
                return FROM_12;
            case 8:
            case 9:
                return FROM_13;
            case 10:
                return FROM_14;
            default:
                return FROM_12;
        }
    }

    /**
     * Names of areas and of waterways and roads with the given type code.
     */
    public static ZoomRange forType(int type) {
        switch (type) {
            case 55:
                return COUNTRY_NAMES;
            case 49:
                return STATE_NAMES;
            case 54:
                return PROVINCE_NAMES;
            case 56:
                return SEA_NAMES;
            case 53:
                return MUNICIPALITY_NAMES;
            case 33:
                return FROM_10;
            case 4:
                return FROM_11;
            case 5:
            case 22:
            case 31:
            case 37:
            case 41:
            case 51:
                return FROM_12;
            case 7:
            case 27:
            case 32:
            case 38:
            case 50:
            case 59:
                return FROM_13;
            case 8:
            case 21:
            case 24:
            case 34:
            case 35:
            case 39:
                return FROM_14;
            case 9:
            case 23:
            case 29:
                return FROM_15;
            case 10:
            case 30:
            case 43:
                return FROM_16;
            default:
                return DEFAULT;
        }
    }

    /**
     * Arcs of the given type code that are read from the map database: waterways and borders at
     * every zoom, smaller waterways, railways and roads from closer in.
     */
    public static ZoomRange forSymbol(int type) {
        switch (type) {
            case 4:
            case 5:
            case 25:
                return FROM_5;
            case 7:
                return FROM_8;
            case 8:
                return FROM_9;
            case 9:
            case 40:
            case 52:
                return FROM_10;
            case 10:
            case 26:
                return FROM_11;
            case 21:
            case 58:
                return FROM_12;
            case 23:
            case 29:
                return FROM_13;
            case 30:
            case 36:
            case 44:
            case 45:
                return FROM_14;
            default:
                return FROM_12;
        }
    }
}
