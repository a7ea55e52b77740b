/*
 * Static unit conversions for distance, speed and power. Each method multiplies or divides by a
 * fixed meters-per-unit or kilowatts-per-horsepower factor. Conversions between two non-metric
 * units go through meters, and the class holds no state.
 */
package com.obsatro.online.sdk.common.internal;

@SuppressWarnings("PMD.LinguisticNaming")
public abstract class MathUtil {

    /****** DISTANCE UNITS ******/

    public static final double METERS_IN_KILOMETER = 1000.;

    /**
     * International mile, defined as exactly 1609.344 meters.
     */
    public static final double METERS_IN_MILE = 1609.344;
    public static double metersToKilometers(double meters) {
        return meters / METERS_IN_KILOMETER;
    }

    public static double metersToMiles(double meters) {
        return meters / METERS_IN_MILE;
    }

    public static double milesToKilometers(double miles) {
        // The value goes through meters: 1 mile gives 1609.344 / 1000 = 1.609344 km.
        return miles * METERS_IN_MILE / METERS_IN_KILOMETER;
    }

    public static double kilometersToMiles(double km) {
        return km * METERS_IN_KILOMETER / METERS_IN_MILE;
    }

    /**
     * International foot, exactly 0.3048 meters, so 1 meter is about 3.281 feet.
     */
    public static final double METERS_IN_FOOT = 0.3048;
    public static double metersToFeet(double meters) {
        return meters/METERS_IN_FOOT;
    }

    public static double feetToMeters(double feet) {
        return feet * METERS_IN_FOOT;
    }

    public static final double METERS_IN_INCH = 0.0254;
    public static double metersToInches(double meters) {
        return meters / METERS_IN_INCH;
    }

    public static final double METERS_IN_YARD = 0.9144;
    public static double metersToYards(double meters){
        return meters/METERS_IN_YARD;
    }

    public static final double METERS_IN_NAUTICAL_MILE = 1852.;
    public static double metersToNauticalMiles(double meters){
        return meters / METERS_IN_NAUTICAL_MILE;
    }

    public static double nauticalMilesToKilometers(double nauticalMiles){
        return nauticalMiles * METERS_IN_NAUTICAL_MILE / METERS_IN_KILOMETER;
    }

    /**
     * The value goes through meters: 1.852 km gives 1852 / 1852 = 1 nautical mile.
     */
    public static double kilometersToNauticalMiles(double km) {
        return km * METERS_IN_KILOMETER / METERS_IN_NAUTICAL_MILE;
    }

    /****** VELOCITY UNITS ******/

    public static final double MPS_IN_KILOMETERS_PER_HOUR = 3600. / METERS_IN_KILOMETER;
    /**
     * The factor is 3600 / 1000 = 3.6, so 10 m/s becomes 36 km/h.
     */
    public static double metersPerSecondToKmh(double mps) {
        return mps * MPS_IN_KILOMETERS_PER_HOUR;
    }

    public static double kmhToMetersPerSecond(double kmh) {
        return kmh / MPS_IN_KILOMETERS_PER_HOUR;
    }

    public static double metersPerSecondToMph(double mps) {
        // Meters per hour divided by meters per mile: 1 m/s gives 3600 / 1609.344, about 2.237
        // mph.
        return mps * 3600. / METERS_IN_MILE;
    }

    public static double metersPerSecondToKnots(double metersPerSecond) {
        // A knot is one nautical mile per hour, so 1 m/s gives 3600 / 1852, about 1.944 knots.
        return metersPerSecond * 3600. / METERS_IN_NAUTICAL_MILE;
    }

    /****** POWER UNITS ******/

    public static final double KILOWATTS_IN_HORSEPOWER = 0.745699872;
    /**
     * The factor is mechanical horsepower in kilowatts, so 100 hp gives about 74.57 kW.
     */
    public static double horsepowerToKilowatts(double horsepower) {
        return horsepower * KILOWATTS_IN_HORSEPOWER;
    }

    public static double kilowattsToHorsepower(double kilowatts) {
        return kilowatts / KILOWATTS_IN_HORSEPOWER;
    }
}
