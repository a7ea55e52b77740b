package com.obsatro.online.sdk.common.internal;

/**
 * The units lengths and speeds are shown in: single length units (metres, decimetres,
 * centimetres, feet) and the three unit systems the user picks from (metric, imperial,
 * nautical). The order is that of the unit switch tables in LocalizedStrings (NONE is case 1).
 */
public enum DistanceUnit {
    NONE,
    M,
    DM,
    CM,
    FT,
    METRIC,
    IMPERIAL,
    NAUTICAL;

    /** Feet and the imperial system show lengths in feet and inches rather than metres. */
    public boolean usesFeet() {
        return this == FT || this == IMPERIAL;
    }
}
