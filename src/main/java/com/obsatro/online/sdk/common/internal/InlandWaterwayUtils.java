/*
 * Static checks for waterways: whether a point lies in the Belgium region, whether a limit or a
 * feet value reaches fixed thresholds, and whether a named waterway is allowed at a location. A
 * day-based factor is also applied to a value. The name check uses an explicit list, and names not
 * on it are allowed. The factor is piecewise-linear in days, with per-day slopes that shrink as
 * days grow.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Utility class for determining inland waterway restrictions.
 */
public abstract class InlandWaterwayUtils
{

    /**
     * Reference points for the east/west tests in isWaterwayAllowed.
     */
    private final static GeoPoint northPoint = new GeoPoint(51.008314, 3.749599);

    private final static GeoPoint southPoint = new GeoPoint(50.790067, 3.122113);

    public static boolean isInRegion(GeoPoint location)
    {
        return CountryRegions.BELGIUM.contains(location);
    }

    /**
     * True when either threshold is met: a limit of 6 or more, or 20 feet or more.
     */
    public static boolean isAboveLimit(double limitVal, double valueInFeet)
    {
        if (limitVal >= 6 || valueInFeet >= 20) {
            return true;
        }
        return false;
    }

    /**
     * Null names are refused and unlisted names are allowed. The listed rivers depend on location,
     * and every other listed name is refused. location is read only in the two river cases.
     */
    public static boolean isWaterwayAllowed(String name, GeoPoint location)
    {
        if (name == null) {
            return false;
        }

        switch (name) {
            case "Leie":
            case "Grensleie":

                // allowed east of the southern reference point
                return location.isEastOf(southPoint);

            case "Grensmaas":

                return false;

            case "Beneden-Zeeschelde":
            case "Zeeschelde":
            case "Schelde":

                // allowed west of the northern reference point
                return location.isWestOf(northPoint);

            case "Kattendijkdok":

                return false;

            case "Schelde-Rijnkanaal":

                return false;

            case "Stadshaven Antwerpen":

                return false;

            case "Boudewijnkanaal":

                return false;

            case "Gemeenschappelijke Maas":

                return false;

            case "Kanaal Gent-Terneuzen":

                return false;

            case "Kanaal Brugge-Zeebrugge":

                return false;

            case "Schelde-Rijnverbinding":

                return false;
        }

        return true;
    }

    /**
     * Returns 0 for no days and 1.8957 for one day. Per-day slopes are then 0.6319 up to 7 days,
     * 0.2107 up to 30, 0.0703 up to 90 and 0.0141 after that. For example, 3 days gives 1.8957 + 2
     * × 0.6319 = 3.1595.
     */
    private static double cumulativeValue(int days)
    {
        if (days <= 0) {
            return 0.0;
        }

        if (days <= 1) {
            return 1.8957;
        }

        if (days > 7) {
            if (days <= 30) {
                return cumulativeValue(7) + (days - 7) * 0.2107;
            }

            if (days > 90) {
                return cumulativeValue(90) + (days - 90) * 0.0141;
            }

            return cumulativeValue(30) + (days - 30) * 0.0703;
        }

        return cumulativeValue(1) + (days - 1) * 0.6319;
    }

    public static double computeAdjustedValue(double value, double limit, int days)
    {
        // Adds 6 when limit exceeds 20, then scales to hundredths. The cast below truncates toward
        // zero, so value 1, limit 0 and 3 days give 315.95 → 315 → 3.15.
        double valueCM = (value + ((limit > 20.0) ? 6 : 0)) * 100.0;
        return ((int)((valueCM * cumulativeValue(days)))) / 100.0;
    }

}
