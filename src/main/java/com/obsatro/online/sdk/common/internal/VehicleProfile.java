/*
 * Holds a fixed set of boat dimensions, speeds and fuel figures, copied either from a Boat or from
 * hard-coded presets for a BoatType, together with a consumption curve. Both constructors set the
 * curve before any derived rate that evaluates it. The rate methods convert speeds with MathUtil
 * and evaluate that curve, and findSpeedClass picks a CemtVesselClass from the stored dimensions
 * and capacity.
 */
package com.obsatro.online.sdk.common.internal;

public class VehicleProfile extends ObjectSerializer {

    /**
     * Built from the NULL preset, so every preset figure is zero and the fuel type is WIND.
     */
    public static final VehicleProfile EMPTY = new VehicleProfile(BoatType.NULL);

    public final BoatType vehicleType;
    public final double heightMetres;
    public final double widthMetres;
    public final double capacityLitres;
    public final double lengthMetres;
    public final double draughtMetres;
    public final double maxSpeedKnots;
    public final double cruiseSpeedKnots;
    public final double fuelRate;
    public final double cruiseSpeed;
    public final double fuelRateFactor;
    public final FuelType fuelType;
    public final boolean hasSurcharge;
    public final CemtVesselClass speedClass;
    public final double fuelCapacity;
    public final double rangeKm;
    public final double modelledCruiseRate;
    /**
     * Evaluated by every rate method; both constructors assign it before any rate is computed from
     * it.
     */
    private final PowerCurve consumptionModel;
    public final double baseFuelRate;

    /**
     * Copies figures getter by getter; field names do not always follow the getters (heightMetres
     * takes getDepth, maxSpeedKnots takes getLength), so go by the assignments.
     */
    public VehicleProfile(Boat boat) {
        vehicleType = boat.getBoatType();
        heightMetres = boat.getDepth();
        widthMetres = boat.getWidth();
        capacityLitres = boat.getWeight();
        lengthMetres = boat.getMinHeight();
        draughtMetres = boat.getMaxHeight();
        maxSpeedKnots = boat.getLength();
        cruiseSpeedKnots = boat.getNominalSpeed();
        fuelRate = boat.getMaxSpeed();
        // A zero speed on the boat is replaced by the BoatType default before
        // kmhToMetersPerSecond; the raw zero stays in cruiseSpeedKnots and fuelRate.
        cruiseSpeed = passThrough(MathUtil.kmhToMetersPerSecond(boat.getNominalSpeed() == 0
                ? vehicleType.defaultNominalSpeed() : boat.getNominalSpeed()));
        fuelRateFactor = passThrough(MathUtil.kmhToMetersPerSecond(boat.getMaxSpeed() == 0
                ? vehicleType.defaultMaxSpeed() : boat.getMaxSpeed()));
        fuelType = boat.getFuelType();
        hasSurcharge = boat.requiresRegistration();
        speedClass = boat.getCategory();
        fuelCapacity = boat.getPower();
        rangeKm = boat.getNominalPower();
        modelledCruiseRate = boat.getConsumption();
        consumptionModel = boat.powerCurve;
        // Must follow the consumptionModel assignment because modelledRate evaluates the curve,
        // here at fuelRate.
        baseFuelRate = modelledRate(fuelRate);
    }

    private static double passThrough(double value) {
        return value;
    }

    /**
     * Returns the first CemtVesselClass, in declaration order, whose draft, length, width, height
     * and capacity all strictly exceed the profile's values, else VIIa. For the CANOE preset the
     * compared values are 0.3, 3.0, 0.75, 0.6 and 100 / 1000 = 0.1.
     */
    private CemtVesselClass findSpeedClass() {
        for (CemtVesselClass vesselClass : CemtVesselClass.values()) {
            if (heightMetres < vesselClass.getDraft() && maxSpeedKnots < vesselClass.getLength()
                    && widthMetres < vesselClass.getWidth() && lengthMetres < vesselClass.getHeight()
                    && getCapacityKilo() < vesselClass.getCapacity()) {
                return vesselClass;
            }
        }
        return CemtVesselClass.VIIa;
    }

    /**
     * fuelCapacity is compared after NumberUtils.roundToOneDecimal, so values that round alike
     * count as equal; cruiseSpeed, fuelRateFactor, speedClass, baseFuelRate and consumptionModel
     * are not compared. A NaN field makes two distinct profiles unequal because != is true for
     * NaN.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (object instanceof VehicleProfile) {
            VehicleProfile other = (VehicleProfile) object;
            if (fuelType != other.fuelType) {
                return false;
            } else if (hasSurcharge != other.hasSurcharge) {
                return false;
            } else if (vehicleType != other.vehicleType) {
                return false;
            } else if (maxSpeedKnots != other.maxSpeedKnots) {
                return false;
            } else if (widthMetres != other.widthMetres) {
                return false;
            } else if (lengthMetres != other.lengthMetres) {
                return false;
            } else if (draughtMetres != other.draughtMetres) {
                return false;
            } else if (heightMetres != other.heightMetres) {
                return false;
            } else if (cruiseSpeedKnots != other.cruiseSpeedKnots) {
                return false;
            } else if (fuelRate != other.fuelRate) {
                return false;
            } else if (capacityLitres != other.capacityLitres) {
                return false;
            } else if (modelledCruiseRate != other.modelledCruiseRate) {
                return false;
            } else if (NumberUtils.roundToOneDecimal(fuelCapacity) != NumberUtils.roundToOneDecimal(other.fuelCapacity)) {
                return false;
            } else if (rangeKm != other.rangeKm) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Adds the type's hash to 13 times a weighted sum of dimensions, speeds, fuelRate and the
     * curve's hash, truncated to int; a sum beyond int range saturates at the int limits by the
     * cast rules.
     */
    @Override
    public int hashCode() {
        return vehicleType.hashCode() + (int) (13.0 * (heightMetres * 7.0 + widthMetres * 11.0
                + capacityLitres * 19.0 + lengthMetres * 101.0 + draughtMetres * 13383.0 + maxSpeedKnots * 3.0
                + cruiseSpeedKnots * 13.0 + fuelRate * 31.0 + consumptionModel.hashCode() * 221));
    }

    /**
     * Divides metres by cruiseSpeed, converts that quotient with metersPerSecondToKmh, evaluates
     * the curve on it, and scales by cruiseSpeed / 3600; both branches of the ternary reach
     * consumptionModel.evaluate through that same conversion. A zero cruiseSpeed gives an infinite
     * or NaN quotient rather than an exception.
     */
    public double scaledDuration(double metres, double cruiseSpeed) {
        double hoursAtSpeed = metres / cruiseSpeed;
        return (isElectric() ? modelledRateFromKnots(hoursAtSpeed) : adjustForSpeed(hoursAtSpeed)) * cruiseSpeed / 3600.0;
    }

    public double adjustForSpeed(double value) {
        return modelledRateFromSpeed(MathUtil.metersPerSecondToKmh(value));
    }

    public double modelledRateFromSpeed(double kmh) {
        return consumptionModel.evaluate(kmh);
    }

    public double getCruiseRate() {
        return modelledRate(cruiseSpeedKnots);
    }

    public double modelledRate(double speedKts) {
        return consumptionModel.evaluate(speedKts);
    }

    public double modelledRateFromKnots(double value) {
        return modelledRate(MathUtil.metersPerSecondToKmh(value));
    }

    /**
     * Divides by 1000, so the CRUISER preset's 3000 gives 3.0, the value findSpeedClass compares
     * against class capacities.
     */
    public double getCapacityKilo() {
        return capacityLitres / 1000.0;
    }

    /**
     * Canoes report false whatever fuelType holds.
     */
    public boolean usesLiquidFuel() {
        if (vehicleType.equals(BoatType.CANOE)) {
            return false;
        }
        return fuelType == FuelType.LIQUID;
    }

    public boolean isCanoe() {
        return vehicleType == BoatType.CANOE;
    }

    public boolean hasWindSupport() {
        return vehicleType.isWindPowered();
    }

    public boolean isElectric() {
        return fuelType == FuelType.ELECTRIC;
    }

    public boolean isMotorised() {
        return vehicleType.isMotorised();
    }

    public boolean isNotMotorised() {
        return !isMotorised();
    }

    public boolean hasSameSpan() {
        return InlandWaterwayUtils.isAboveLimit(maxSpeedKnots, fuelRate);
    }

    /**
     * Fills fields from presets for six types and throws IllegalArgumentException for any other
     * BoatType. Every preset's fuelType is WIND or LIQUID, so isElectric is false and the curve
     * below always comes from buildCubicCurve, e.g. CONSOLE_BOAT gets buildCubicCurve(3.0, 9.0).
     */
    public VehicleProfile(BoatType vehicleType) {
        this.vehicleType = vehicleType;
        switch (vehicleType) {
            case NULL:
                heightMetres = 0.0;
                widthMetres = 0.0;
                capacityLitres = 0.0;
                lengthMetres = 0.0;
                draughtMetres = 0.0;
                maxSpeedKnots = 0.0;
                cruiseSpeedKnots = 0.0;
                fuelRate = 0.0;
                fuelType = FuelType.WIND;
                hasSurcharge = false;
                fuelCapacity = 0.0;
                baseFuelRate = 0.0;
                break;
            case CANOE:
                heightMetres = 0.3;
                widthMetres = 0.75;
                capacityLitres = 100.0;
                lengthMetres = 0.6;
                draughtMetres = 0.6;
                maxSpeedKnots = 3.0;
                cruiseSpeedKnots = 3.0;
                fuelRate = 5.0;
                fuelType = FuelType.WIND;
                hasSurcharge = false;
                fuelCapacity = 0.25;
                baseFuelRate = 0.25;
                break;
            case CONSOLE_BOAT:
                heightMetres = 0.6;
                widthMetres = 1.9;
                capacityLitres = 300.0;
                lengthMetres = 0.6;
                draughtMetres = 0.7;
                maxSpeedKnots = 3.5;
                cruiseSpeedKnots = 7.0;
                fuelRate = 9.0;
                fuelType = FuelType.LIQUID;
                hasSurcharge = false;
                fuelCapacity = 6.0;
                baseFuelRate = 3.0;
                break;
            case CRUISER:
                heightMetres = 0.8;
                widthMetres = 2.75;
                capacityLitres = 3000.0;
                lengthMetres = 1.9;
                draughtMetres = 2.2;
                maxSpeedKnots = 6.5;
                cruiseSpeedKnots = 7.0;
                fuelRate = 9.0;
                fuelType = FuelType.LIQUID;
                hasSurcharge = false;
                fuelCapacity = 20.0;
                baseFuelRate = 10.0;
                break;
            case YACHT:
                heightMetres = 1.1;
                widthMetres = 4.75;
                capacityLitres = 15000.0;
                lengthMetres = 2.6;
                draughtMetres = 3.7;
                maxSpeedKnots = 19.0;
                cruiseSpeedKnots = 12.0;
                fuelRate = 20.0;
                fuelType = FuelType.LIQUID;
                hasSurcharge = true;
                fuelCapacity = 50.0;
                baseFuelRate = 19.0;
                break;
            case CARGO_SHIP:
                heightMetres = 3.3;
                widthMetres = 6.5;
                capacityLitres = 50000.0;
                lengthMetres = 3.6;
                draughtMetres = 4.1;
                maxSpeedKnots = 50.0;
                cruiseSpeedKnots = 12.0;
                fuelRate = 19.0;
                fuelType = FuelType.LIQUID;
                hasSurcharge = true;
                fuelCapacity = 400.0;
                baseFuelRate = 133.0;
                break;
            default:
                throw new IllegalArgumentException();
        }
        // These steps follow the switch because they read the preset fields: consumptionModel must
        // be built before rangeKm and modelledCruiseRate evaluate it at cruiseSpeedKnots, and
        // findSpeedClass needs every dimension already set.
        cruiseSpeed = passThrough(MathUtil.kmhToMetersPerSecond(cruiseSpeedKnots));
        fuelRateFactor = passThrough(MathUtil.kmhToMetersPerSecond(fuelRate));
        consumptionModel = isElectric() ? Boat.buildShortCubicCurve(fuelCapacity, fuelRate) : Boat.buildCubicCurve(baseFuelRate, fuelRate);
        rangeKm = getCruiseRate();
        speedClass = findSpeedClass();
        modelledCruiseRate = modelledRate(cruiseSpeedKnots);
    }
}
