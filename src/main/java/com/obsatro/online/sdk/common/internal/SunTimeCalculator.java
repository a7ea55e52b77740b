package com.obsatro.online.sdk.common.internal;

/**
 * Computes sunrise and sunset times for a location.
 */
public class SunTimeCalculator {

    private final GeoPoint location;

    public SunTimeCalculator(GeoPoint location) {
        this.location = location;
    }
    
    /**
     * Only one correction of 360 is applied, so input must lie within one turn of the range: -30
     * becomes 330 and 370 becomes 10.
     */
    private static double normalizeDegrees(double angleAsDegree) {
        // convert the angle to a value in range [0,360)
        return angleAsDegree < 0 ? angleAsDegree + 360 : (angleAsDegree >= 360 ? angleAsDegree - 360 : angleAsDegree);
    }
    
    /**
     * Only one correction of 24 is applied, so input must lie within one day of the range: -2
     * becomes 22 and 25 becomes 1.
     */
    private static double normalizeHours(double angleAsDegree) {
        // convert the hours to a value in range [0,24)
        return angleAsDegree < 0 ? angleAsDegree + 24 : (angleAsDegree >= 24 ? angleAsDegree - 24 : angleAsDegree);
    }
    
    public static String formatSunrise(GeoPoint location, int dateDaySinceEpoch) {
        final SunTimeCalculator sun = new SunTimeCalculator(location);
        return CalendarDate.formatHourMinuteDefault(sun.getSunriseTime(dateDaySinceEpoch));
    }

    public static String formatSunset(GeoPoint location, int dateDaySinceEpoch) {
        final SunTimeCalculator sun = new SunTimeCalculator(location);
        return CalendarDate.formatHourMinuteDefault(sun.getSunsetTime(dateDaySinceEpoch));
    }

    /**
     * .8333 degree for sunrise equals horizon + allow space for the apparent radius of the sun
     * (h0*).
     */
    private static final double STANDARD_OFFICIAL_SUN_HORIZON = 90.8333;

    /**
     * @return seconds since epoch when the sun rises
     */
    public int getSunriseTime(int dateDaySinceEpoch) {
        // Sunrise is the first of the two events for the 90.8333 zenith.
        return calculateEventTime(dateDaySinceEpoch, STANDARD_OFFICIAL_SUN_HORIZON, true);
    }

    /**
     * @return seconds since epoch when the sun sets
     */
    public int getSunsetTime(int dateDaySinceEpoch) {
        return calculateEventTime(dateDaySinceEpoch, STANDARD_OFFICIAL_SUN_HORIZON, false);
    }

    /**
     * Compute the sunrise or sunset time for the given day at the coordinates of this location.
     *
     * @param dateSinceEpoch Date since epoch with GMT time zone
     * @param zenithAngle zenith=90.8333 is a standard zenith offset for sunrise / sunset
     * @param isSunrise wheter to compute the first of the first zenith event (=sunrise) or the
     * second of them (=sunset)
     * @return seconds since epoch for the time the sun events happens on the {@code day}
     */
    private int calculateEventTime(int dateSinceEpoch, double zenithAngle, boolean isSunrise) {
        // 1. day
        int dayOfYear = CalendarDate.dayOfYearOf(dateSinceEpoch, CalendarDate.GMT_TIME_ZONE) + 1;

        // 2.
        int approximateHoursSinceSunRiseOrSet = isSunrise ? 6 : 18;
        // The Earth turns 15 degrees per hour (360 / 24), so a longitude of 30 is 2 hours.
        double longitudeInHours = location.longitude / 15;
        // On day 1 at longitude 0, sunrise gives 1 + 6 / 24 = 1.25.
        double approximateTime = dayOfYear
                + ((approximateHoursSinceSunRiseOrSet - longitudeInHours) / 24);

        // 3
        double meanAnomaly = 0.9856 * approximateTime - 3.289;

        // 4
        double trueLongitude = computeSunLongitude(meanAnomaly);

        // 5a
        double hourAngle = computeHourAngle(
                computeCosHourAngle(trueLongitude, zenithAngle), isSunrise);

        // Subtracting the longitude hours gives hours past GMT midnight, in the range [0,24).
        double local_t = toLocalHours(computeLocalTime(
                trueLongitude, approximateTime, hourAngle));

        // 9
        long sunTimeLocalSecondsSinceDay = Math.round(local_t * 3600.);
        // Hours become rounded seconds (6.5 h gives 23400 s), and integer division truncates to
        // GMT midnight of the day (90000 gives 86400).
        int SECONDS_IN_DAY = 3600 * 24;
        int sunTimeInSecondsSinceEpoch = (int) sunTimeLocalSecondsSinceDay
                + (dateSinceEpoch / SECONDS_IN_DAY) * SECONDS_IN_DAY;
        return sunTimeInSecondsSinceEpoch;
    }

    private double computeLocalTime(
                                    double trueLongitude, double approximateTime, double hourAngle) {
        double raInHours = computeRightAscensionHours(trueLongitude);
        // Add this to compensate for day rotation
        double sunDiurnalArc = hourAngle + raInHours - (0.06571 * approximateTime) - 6.622;
        return normalizeHours(sunDiurnalArc);
    }

    private double toLocalHours(double sunDiurnalArc) {
        return normalizeHours(sunDiurnalArc - location.longitude / 15);
    }

    /**
     * @param L sun longitude
     * @return right ascension in hours
     */
    private double computeRightAscensionHours(double L) {
        // 6a
        double RA = 0.91764 * Math.toDegrees(Math.tan(Math.toRadians(L)));
        // The arctangent loses the quadrant, so the next step moves RA into L's 90-degree
        // quadrant: L = 200 and RA = 20 give 20 + 180 - 0 = 200.
        double RAInDegrees = normalizeDegrees(Math.toDegrees(Math.atan(Math.toRadians(RA))));

        // 6b
        RAInDegrees = RAInDegrees + ((Math.floor(L / 90) * 90) - (Math.floor(RAInDegrees / 90) * 90));

        // 15 degrees per hour.
        return RAInDegrees / 15; // convert to hours
    }


    /**
     * If the absolute value of cosTheta is above 1, the sun has no event that day at this
     * latitude. Math.acos then returns NaN, Math.round turns it into 0, and the event lands on GMT
     * midnight.
     */
    private double computeHourAngle(double cosTheta, Boolean isSunrise) {
        double theta = Math.toDegrees(Math.acos(cosTheta));
        // An acos of 100 degrees gives 260 / 15 ≈ 17.33 for sunrise and 100 / 15 ≈ 6.67 for
        // sunset.
        double hourAngle = isSunrise ? 360 - theta : theta;
        return hourAngle / 15;
    }


    /**
     * The first argument receives the sun's true longitude; a is the sine of the declination and b
     * its cosine.
     */
    private double computeCosHourAngle(double sinDeltaMappedToCos, double zenith) {

        // 5a
        double a = 0.39782 * Math.sin(Math.toRadians(sinDeltaMappedToCos)); // sin(deltaSun)
        double b = Math.cos(Math.asin(a)); // cos(deltaSun) calc based on a

        // The divisor contains cos(latitude), so at latitude ±90 it is about zero.
        double coshHourAngle = (Math.cos(Math.toRadians(zenith))
                - (a * Math.sin(
                        Math.toRadians(location.latitude))))
                / (b * Math.cos(Math.toRadians(location.latitude)));
        return coshHourAngle;
    }

    private double computeSunLongitude(double meanAnomaly) {
        // 4a
        double L = meanAnomaly + (1.916 * Math.sin(Math.toRadians(meanAnomaly)))
                + (0.020 * Math.sin(2 * Math.toRadians(meanAnomaly)))
                + 282.634;

        // Relies on normalizeDegrees' single correction of 360.
        double trueLongitude = normalizeDegrees(L);
        return trueLongitude;
    }

    /**
     * DOWN exactly when isNight is true.
     */
    public SunDirection getDirectionAt(int timeSinceEpoch) {
        return isNight(timeSinceEpoch)
                ? SunDirection.DOWN
                : SunDirection.UP;
    }

    public SunDirection getCurrentDirection() {
        return getDirectionAt(CalendarDate.nowEpochSeconds());
    }

    /**
     * @return whether the given time of day lies before sunrise or after sunset
     */
    public boolean isNight(int timeSinceEpoch) {
        // Both events are reduced to seconds past GMT midnight. Times exactly at sunrise or sunset
        // count as day because both comparisons are strict.
        int secondsSinceMidnightGMT = timeSinceEpoch % (3600 * 24);
        int sunRiseTime = getSunriseTime(timeSinceEpoch) % (3600 * 24);
        int sunSetTime = getSunsetTime(timeSinceEpoch) % (3600 * 24);
        boolean isNight = sunSetTime >= sunRiseTime
                ? secondsSinceMidnightGMT > sunSetTime || secondsSinceMidnightGMT < sunRiseTime
                : secondsSinceMidnightGMT > sunSetTime && secondsSinceMidnightGMT < sunRiseTime;
        return isNight;
    }

    public boolean isNightNow() {
        return isNight(CalendarDate.nowEpochSeconds());
    }

    public boolean isDayNow() {
        return !isNightNow();
    }

    public enum SunDirection {
        UP, DOWN;
    }
}
