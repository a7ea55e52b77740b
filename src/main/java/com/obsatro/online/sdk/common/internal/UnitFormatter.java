package com.obsatro.online.sdk.common.internal;

/**
 * Formats a measurement in its own unit with the unit's label: metres, decimetres or
 * centimetres, or feet and inches for feet and the imperial system (5' or 5'6"). The metric and
 * nautical systems show lengths in metres.
 */
public final class UnitFormatter {
    private UnitFormatter() {
    }

    public static String format(Measurement measurement) {
        double meters = measurement.meters;
        switch (measurement.unit) {
            case NONE:
                return LocalizedStrings.formatNumber(meters);
            case DM:
                return LocalizedStrings.formatNumber(meters * 10.0) + " dm";
            case CM:
                return LocalizedStrings.formatNumber(meters * 100.0) + " cm";
            case FT:
            case IMPERIAL:
                return formatFeetAndInches(meters);
            case M:
            case METRIC:
            case NAUTICAL:
            default:
                return LocalizedStrings.formatNumber(meters) + " m";
        }
    }

    private static String formatFeetAndInches(double meters) {
        // Whole feet, then the rounded rest in inches; 12 inches after rounding carry into a foot.
        int feet = (int) MathUtil.metersToFeet(meters);
        int inches = (int) Math.round(MathUtil.metersToInches(meters - MathUtil.feetToMeters(feet)));
        if (inches == 12) {
            feet++;
            inches = 0;
        }
        return feet + "'" + (inches != 0 ? inches + "\"" : "");
    }
}
