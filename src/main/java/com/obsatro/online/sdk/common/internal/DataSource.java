/*
 * Enumerates data sources whose numeric code is the constant's declaration position, so inserting
 * or reordering constants changes the codes.
 */
package com.obsatro.online.sdk.common.internal;

public enum DataSource {
    UNKNOWN,
    NAVKID,
    VAARKAART_NL,
    WATERKAART_NL,
    TEST,
    ANY,
    AIS,
    APPS;

    public int getCode() {
        return ordinal();
    }

    /**
     * Scans the constants for a matching position; a code outside 0 to 7, such as 8 or -1, throws
     * IllegalArgumentException.
     */
    public static DataSource fromOrdinal(int ordinal) {
        for (int i = 0; i < values().length; i++) {
            if (values()[i].ordinal() == ordinal) {
                return values()[i];
            }
        }
        throw new IllegalArgumentException("illegal value: " + ordinal);
    }
}
