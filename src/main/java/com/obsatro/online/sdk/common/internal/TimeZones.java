/*
 * Picks a java.util.TimeZone for a location, first by country code, then by state code for the US,
 * and otherwise by rounding longitude to a whole-hour offset. forCountry is the entry point. It
 * hands US codes to forUsState, and both fall back to forOffset when no code matches. A few zones
 * are also kept as public constants, which forUsState returns for the states it matches.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.TimeZone;

public abstract class TimeZones {
    public static final TimeZone UTC;
    public static final TimeZone AMSTERDAM;
    public static final TimeZone AMSTERDAM_ALT;
    public static final TimeZone BRUSSELS;
    public static final TimeZone NEW_YORK;
    public static final TimeZone SYDNEY;
    public static final TimeZone EST;
    public static final TimeZone CST;
    public static final TimeZone CST_LA;
    public static final TimeZone CST_MS;

    static {
        // Each constant is its own getTimeZone call. AMSTERDAM_ALT repeats the Amsterdam ID, and
        // CST, CST_LA and CST_MS all use the CST ID, so they share the same offset rules.
        UTC = TimeZone.getTimeZone("UTC");
        AMSTERDAM = TimeZone.getTimeZone("Europe/Amsterdam");
        AMSTERDAM_ALT = TimeZone.getTimeZone("Europe/Amsterdam");
        BRUSSELS = TimeZone.getTimeZone("Europe/Brussels");
        NEW_YORK = TimeZone.getTimeZone("America/New_York");
        SYDNEY = TimeZone.getTimeZone("Australia/Sydney");
        EST = TimeZone.getTimeZone("EST");
        CST = TimeZone.getTimeZone("CST");
        CST_LA = TimeZone.getTimeZone("CST");
        CST_MS = TimeZone.getTimeZone("CST");
    }

    /**
     * Matching ignores case, so nl and NL both give Europe/Amsterdam; a null country code, or one
     * with no case below, is resolved from longitude alone.
     */
    public static TimeZone forCountry(String countryCode, String stateCode, Double latitude, Double longitude) {
        if (countryCode == null) {
            return TimeZones.forOffset(longitude);
        }
        switch (countryCode.toUpperCase()) {
            case "NL": {
                // getTimeZone returns GMT for an ID it does not recognise, so each case here
                // depends on its ID string being exact.
                return TimeZone.getTimeZone("Europe/Amsterdam");
            }
            case "BE": {
                return TimeZone.getTimeZone("Europe/Brussels");
            }
            case "HR":
            case "RS": {
                return TimeZone.getTimeZone("Europe/Zagreb");
            }
            case "BA": {
                return TimeZone.getTimeZone("Europe/Sarajevo");
            }
            case "CZ": {
                return TimeZone.getTimeZone("Europe/Prague");
            }
            case "MT": {
                return TimeZone.getTimeZone("Europe/Malta");
            }
            case "PT": {
                return TimeZone.getTimeZone("Europe/Lisbon");
            }
            case "PL": {
                return TimeZone.getTimeZone("Europe/Warsaw");
            }
            case "ME": {
                return TimeZone.getTimeZone("Europe/Podgorica");
            }
            case "SM": {
                return TimeZone.getTimeZone("Europe/San_Marino");
            }
            case "SI": {
                return TimeZone.getTimeZone("Europe/Ljubljana");
            }
            case "AL": {
                return TimeZone.getTimeZone("Europe/Tirane");
            }
            case "GI": {
                return TimeZone.getTimeZone("Europe/Gibraltar");
            }
            case "MC": {
                return TimeZone.getTimeZone("Europe/Monaco");
            }
            case "AD": {
                return TimeZone.getTimeZone("Europe/Andorra");
            }
            case "LI": {
                return TimeZone.getTimeZone("Europe/Vaduz");
            }
            case "LU": {
                return TimeZone.getTimeZone("Europe/Luxembourg");
            }
            case "DE": {
                return TimeZone.getTimeZone("Europe/Berlin");
            }
            case "FR": {
                return TimeZone.getTimeZone("Europe/Paris");
            }
            case "SE": {
                return TimeZone.getTimeZone("Europe/Stockholm");
            }
            case "IT": 
            case "VA": {
                return TimeZone.getTimeZone("Europe/Rome");
            }
            case "AU": {
                return TimeZone.getTimeZone("Australia/Sydney");
            }
            case "AT": {
                return TimeZone.getTimeZone("Europe/Vienna");
            }
            case "SK": {
                return TimeZone.getTimeZone("Europe/Bratislava");
            }
            case "DK": {
                return TimeZone.getTimeZone("Europe/Copenhagen");
            }
            case "ES": {
                return TimeZone.getTimeZone("Europe/Madrid");
            }
            case "GB": {
                return TimeZone.getTimeZone("Europe/London");
            }
            // These codes map to plain GMT, a fixed zero offset with no daylight-saving shift,
            // whereas GB gets Europe/London.
            case "UK": 
            case "IE":
            case "IM":
            case "NI":
            case "GG":
			case "SC":
			case "EN":
			case "WA": {
                return TimeZone.getTimeZone("GMT");
            }
            case "US": {
                // stateCode must be non-null here, because forUsState calls toUpperCase on it.
                return TimeZones.forUsState(stateCode, latitude, longitude);
            }
            case "CH": {
                return TimeZone.getTimeZone("Europe/Busingen");
            }
            case "BS": {
                return TimeZone.getTimeZone("EST");
            }
            case "TR": {
                return TimeZone.getTimeZone("Europe/Istanbul");
            }
            case "GR": {
                return TimeZone.getTimeZone("Europe/Athens");
            }
        }
        // Example: code JP with longitude 139.7 reaches here, and forOffset rounds 139.7 / 15 =
        // 9.31 to a nine-hour offset.
        return TimeZones.forOffset(longitude);
    }

    /**
     * Only four states are matched by code, and Florida is treated as all EST; any other state is
     * resolved from longitude, so NY at -74.0 rounds to -5 hours.
     */
    public static TimeZone forUsState(String stateCode, Double latitude, Double longitude) {
        switch (stateCode.toUpperCase()) {
            case "LA": {
                return CST_LA;
            }
            case "MS": {
                return CST_MS;
            }
            case "FL": {
                return EST;
            }
            case "AL": {
                return CST;
            }
        }
        return TimeZones.forOffset(longitude);
    }

    public static TimeZone forOffset(Double longitude) {
        // A null longitude yields Europe/Amsterdam rather than an offset guess.
        if (longitude == null) {
            return TimeZone.getTimeZone("Europe/Amsterdam");
        }
        // 15 degrees of longitude per hour of UTC offset
        String[] zoneIds = TimeZone.getAvailableIDs((int) Math.round(longitude / 15.0) * 3600000);
        // getAvailableIDs takes a raw offset in milliseconds, so -74.0 gives -4.93, rounded to -5,
        // times 3600000 = -18000000. The first matching ID is used, and null is returned when none
        // exists, so forCountry can also return null.
        return zoneIds == null || zoneIds.length == 0 ? null : TimeZone.getTimeZone(zoneIds[0]);
    }
}
