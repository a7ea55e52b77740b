package com.obsatro.online.sdk.common.internal;

/**
 * Facts about the type codes of render arcs (the low 6 bits of their flags), as
 * LocationType.fromCode reads them: 4 to 10 waterways by size, 21, 29 and 30 roads, 26 railways,
 * 25 borders.
 */
public final class ArcTypes {
    /** The type of airstrip lines, which LocationType.fromCode reads as AIRSTRIP. */
    public static final int AIRSTRIP = 52;

    private ArcTypes() {
    }

    /**
     * Types that have a plan arc of the same number to take their style from: waterways, the
     * codes LocationType.fromCode gives CANAL for.
     */
    public static boolean isKnown(int type) {
        switch (type) {
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                return true;
            default:
                return false;
        }
    }

    /**
     * The width in meters an arc of the type is drawn with when its style gives none: waterways
     * from small (4) to big (10), then roads, railways and other lines.
     */
    public static double defaultSize(int type) {
        switch (type) {
            case 4:
                return 5.0;
            case 5:
                return 8.0;
            case 7:
                return 12.0;
            case 8:
                return 20.0;
            case 9:
                return 40.0;
            case 10:
                return 80.0;
            case 21:
            case 29:
            case 30:
                return 6.0;
            case 26:
                return 3.0;
            default:
                return 1.0;
        }
    }
}
