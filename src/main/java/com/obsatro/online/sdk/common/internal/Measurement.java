package com.obsatro.online.sdk.common.internal;

/**
 * A length in metres together with the unit it is to be shown in, as passed to the unit
 * formatters of LocalizedStrings.
 */
public class Measurement {
    public final double meters;
    public final DistanceUnit unit;

    public Measurement(double meters, DistanceUnit unit) {
        if (unit == null) {
            throw new IllegalArgumentException("unit cannot be null");
        }
        this.meters = meters;
        this.unit = unit;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Measurement)) {
            return false;
        }
        Measurement that = (Measurement) other;
        return Double.compare(meters, that.meters) == 0 && unit == that.unit;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(meters) * 31 + unit.hashCode();
    }

    @Override
    public String toString() {
        return meters + " m as " + unit;
    }
}
