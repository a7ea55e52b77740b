package com.obsatro.online.sdk.common.internal;

import java.util.Locale;

/**
 * The kind of vessel. The five leisure kinds (CANOE to CARGO_SHIP in the boat menu) carry the
 * defaults a new boat of that kind starts with; the others are kinds that ship reports (AIS)
 * name. A kind is stored by name (boat settings) and by its code (shared boat lines, vessel
 * reports).
 * <p>
 * The defaults are those of the matching VehicleProfile preset: depth, width and heights in m,
 * length in m, speeds in km/h, power in kW and liquid fuel in l/h at the nominal
 * speed. Kinds without a preset have no defaults (all zero).
 */
public enum BoatType {
    // code, depth, width, length, min height, max height, nominal speed, max speed, power, fuel,
    // propulsion
    NULL(0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, FuelType.WIND),
    CANOE(6, 0.3, 0.75, 3.0, 0.6, 0.6, 3.0, 5.0, 0.25, 0.25, FuelType.WIND),
    CONSOLE_BOAT(5, 0.6, 1.9, 3.5, 0.6, 0.7, 7.0, 9.0, 6.0, 3.0, FuelType.LIQUID),
    CRUISER(4, 0.8, 2.75, 6.5, 1.9, 2.2, 7.0, 9.0, 20.0, 10.0, FuelType.LIQUID),
    YACHT(3, 1.1, 4.75, 19.0, 2.6, 3.7, 12.0, 20.0, 50.0, 19.0, FuelType.LIQUID),
    TUG(7),
    TANKER(8),
    PASSENGER(9),
    TENDER(10),
    HIGH_SPEED(11),
    PILOT(12),
    FISHING(13),
    RESCUE(14),
    CAR(15),
    CARGO_SHIP(2, 3.3, 6.5, 50.0, 3.6, 4.1, 12.0, 19.0, 400.0, 133.0, FuelType.LIQUID);

    private final int code;
    private final double depth;
    private final double width;
    private final double length;
    private final double minHeight;
    private final double maxHeight;
    private final double nominalSpeed;
    private final double maxSpeed;
    private final double power;
    private final double fuelConsumption;
    private final FuelType propulsion;

    BoatType(int code) {
        this(code, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, FuelType.LIQUID);
    }

    BoatType(int code, double depth, double width, double length, double minHeight, double maxHeight,
             double nominalSpeed, double maxSpeed, double power, double fuelConsumption,
             FuelType propulsion) {
        this.code = code;
        this.depth = depth;
        this.width = width;
        this.length = length;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.nominalSpeed = nominalSpeed;
        this.maxSpeed = maxSpeed;
        this.power = power;
        this.fuelConsumption = fuelConsumption;
        this.propulsion = propulsion;
    }

    /**
     * Case is ignored and surrounding blanks are dropped. An unknown name throws
     * IllegalArgumentException, so callers choose their own fallback.
     */
    public static BoatType fromName(String name) {
        return valueOf(name.trim().toUpperCase(Locale.ROOT));
    }

    /**
     * The inverse of getCode. An unknown code throws IllegalArgumentException.
     */
    public static BoatType fromCode(int code) {
        for (BoatType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown boat type code: " + code);
    }

    public int getCode() {
        return code;
    }

    public double defaultDepth() {
        return depth;
    }

    public double defaultWidth() {
        return width;
    }

    public double defaultLength() {
        return length;
    }

    public double defaultMinHeight() {
        return minHeight;
    }

    public double defaultMaxHeight() {
        return maxHeight;
    }

    public double defaultNominalSpeed() {
        return nominalSpeed;
    }

    public double defaultMaxSpeed() {
        return maxSpeed;
    }

    /**
     * Litres per hour at the nominal speed, for a boat that burns liquid fuel.
     */
    public double fuelConsumption() {
        return fuelConsumption;
    }

    /**
     * kW at the nominal speed, for an electric boat of this kind: the preset power at max speed
     * taken down the same cubic curve that Boat.buildShortCubicCurve draws, e.g. 20 kW at 9 km/h
     * gives 20 × (7 / 9)³ ≈ 9.4 kW at 7 km/h.
     */
    public double electricConsumption() {
        return Boat.cubicConsumptionShort(nominalSpeed, power, maxSpeed);
    }

    /**
     * True for kinds that have an engine by default: every kind except NULL and CANOE, whose
     * presets give wind as their propulsion.
     */
    public boolean isMotorised() {
        return propulsion != FuelType.WIND;
    }

    /**
     * Kinds moved by human power: the canoe.
     */
    public boolean isPedestrian() {
        return this == CANOE;
    }

    /**
     * Only NULL, the kind of the empty profile (no vessel chosen), counts: its preset has wind
     * as propulsion and no dimensions, so a route planned for it carries no vessel warnings. A
     * canoe's preset names wind as well, but a canoe is paddled and gets warnings of its own.
     */
    public boolean isWindPowered() {
        return this == NULL;
    }
}
