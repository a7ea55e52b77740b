package com.obsatro.online.sdk.common.internal;

/**
 * The type of a map polygon, as the map stores it: a code that LocationType.fromCode reads (4 to
 * 10 canals, 33 city, 49 state, 50 harbour, 55 country ...).
 */
public final class PolygonKind {
    private final int value;

    private PolygonKind(int value) {
        this.value = value;
    }

    public static PolygonKind fromCode(int code) {
        if (code < 0 || code > 255) {
            throw new IllegalArgumentException("polygon type out of range: " + code);
        }
        return new PolygonKind(code);
    }

    /**
     * Codes that LocationType.fromCode knows.
     */
    public static boolean isSupported(int code) {
        try {
            LocationType.fromCode(code);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public int getValue() {
        return this.value;
    }

    /**
     * The name of the location type, or "type" and the code for an unknown one.
     */
    public String getName() {
        return isSupported(this.value) ? LocationType.fromCode(this.value).name().toLowerCase() : "type " + this.value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PolygonKind && ((PolygonKind) other).value == this.value;
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public String toString() {
        return getName();
    }
}
