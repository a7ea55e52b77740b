package com.obsatro.online.sdk.common.internal;

import java.util.Locale;

/**
 * What drives a boat. The constants are stored by name (boat settings, shared boat lines, AIS
 * reports) and by ordinal (VesselReport), so new constants belong at the end.
 */
public enum FuelType {
    WIND,
    MANUAL,
    ELECTRIC,
    LIQUID,
    UNKNOWN;

    /**
     * Case is ignored and surrounding blanks are dropped, so " liquid" gives LIQUID. Null, empty
     * and unknown names give UNKNOWN.
     */
    public static FuelType fromName(String name) {
        if (name == null) {
            return UNKNOWN;
        }
        String trimmed = name.trim().toUpperCase(Locale.ROOT);
        for (FuelType type : values()) {
            if (type.name().equals(trimmed)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Only engines use energy that is measured: litres per hour for liquid fuel, kW for electric.
     */
    public boolean usesFuel() {
        return this == ELECTRIC || this == LIQUID;
    }

    /**
     * The localized name of the fuel type, for the given language id.
     */
    public String describe(int language) {
        switch (this) {
            case WIND:
                return Localizer.getText(language, Localizer.Key.FUEL_WIND);
            case MANUAL:
                return Localizer.getText(language, Localizer.Key.FUEL_MANUAL);
            case ELECTRIC:
                return Localizer.getText(language, Localizer.Key.FUEL_ELECTRIC);
            case LIQUID:
                return Localizer.getText(language, Localizer.Key.FUEL_LIQUID);
            default:
                return "?";
        }
    }
}
