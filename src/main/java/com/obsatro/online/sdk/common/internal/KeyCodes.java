/*
 * Turns numbers and enum constants into localised display strings by fetching templates per
 * language id (bidId) and filling or combining them. Distance and speed formatters map the
 * DistanceUnit through unitOrdinals() to a code, 5, 6, 7 or 8, and branch on it. Codes without a
 * branch either fall back to a metric form or throw IllegalArgumentException. Gender for the
 * "unnamed" templates goes through resolveGender, which picks a per-language rule keyed by
 * textKeyOrdinals(), a lazily built table held in a volatile field. Durations are split into days,
 * hours and minutes by integer division, so leftover seconds are dropped.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Builds localised text: unit labels, formatted distances, speeds and durations, day and vessel names.
 */

public abstract class KeyCodes extends LocalizedStrings {

    public static String favouriteText(int bidId) {
    	// The localised FAVOURITE word is then used as a keyword, so the result depends on
    	// featureFromKeyword recognising that word in the given language.
    	String id = lookupText(bidId, Localizer.Key.FAVOURITE);
        return formatUnnamedByKey(id, bidId);
    }

    public static String formatUnnamedByKey(String key, int bidId) {
    	// The keyword becomes a Localizer.Key so formatUnnamed can choose the gendered template
    	// and the lower-cased key text for that same key.
    	Localizer.Key textKey = featureFromKeyword(key);
    	return formatUnnamed(textKey, bidId);
    }
    
	/**
	 * fills the "unnamed" template matching the gender of the key with the lower-cased text of the key
	 */
    public static String formatUnnamed(Localizer.Key key, int bidId) {
    	String text;
    	// Gender depends on the language id as well as the key; any language without a rule in
    	// resolveGender gets NEUTRAL.
    	Gender gender = resolveGender(bidId, key);
    	// String.replace swaps every "#" in the template, and toLowerCase uses the default locale,
    	// so the key text appears lower-cased wherever the template has a placeholder.
    	String extra = lookupText(bidId, key);
    	switch (gender) {
	    	case MALE:
	    		text = lookupText(bidId, Localizer.Key.UNNAMED_MALE).replace("#", extra.toLowerCase());
	    		break;
	    	case FEMALE:
	    		text = lookupText(bidId, Localizer.Key.UNNAMED_FEMALE).replace("#", extra.toLowerCase());
	    		break;
	    	default: 
	    		text = lookupText(bidId, Localizer.Key.UNNAMED_NEUTRAL).replace("#", extra.toLowerCase());
    	}
    	return text;
    }
    
    /**
     * day name for 0 (Monday) up to 6 (Sunday)
     */
    public static String dayOfWeekText(int day, int bidId) {
        // Out-of-range days throw before any lookup, so the default branch below is reached only
        // for the value the Javadoc gives as Sunday.
        if (!RangeUtils.isWithin(day, 0L, 6L)) {
            throw new IllegalArgumentException("illegal value for day: " + day);
        }
        switch (day) {
        	case 0: return lookupText(bidId, Localizer.Key.MONDAY);
        	case 1: return lookupText(bidId, Localizer.Key.TUESDAY);
        	case 2: return lookupText(bidId, Localizer.Key.WEDNESDAY);
        	case 3: return lookupText(bidId, Localizer.Key.THURSDAY);
        	case 4: return lookupText(bidId, Localizer.Key.FRIDAY);
        	case 5: return lookupText(bidId, Localizer.Key.SATURDAY);
        	default: return lookupText(bidId, Localizer.Key.SUNDAY);
        }
    }

    public static String phoneText(int bidId) {
        return lookupText(bidId, Localizer.Key.PHONE);
    }

    public static String tonnesText(int bidId) {
    	return lookupText(bidId, Localizer.Key.TONNES);
    }
    
    public static String vesselTypeText(BoatType type, int bidId) {
    	String vesselType;
		// Any BoatType without its own case, including constants added later, is shown as the
		// generic SHIP text; a null type makes the enum switch throw NullPointerException.
		switch (type) {
			case CANOE: vesselType = lookupText(bidId, Localizer.Key.CANOE); break;
			case CONSOLE_BOAT: vesselType = lookupText(bidId, Localizer.Key.CONSOLE_BOAT); break;
			case CRUISER: vesselType = lookupText(bidId, Localizer.Key.CRUISER); break;
			case YACHT: vesselType = lookupText(bidId, Localizer.Key.YACHT); break;
			case TUG: vesselType = lookupText(bidId, Localizer.Key.TUG); break;
			case TANKER: vesselType = lookupText(bidId, Localizer.Key.TANKER); break;
			case PASSENGER: vesselType = lookupText(bidId, Localizer.Key.PASSENGER_VESSEL); break;
			case TENDER: vesselType = lookupText(bidId, Localizer.Key.TENDER); break;
			case HIGH_SPEED: vesselType = lookupText(bidId, Localizer.Key.HIGH_SPEED_VESSEL); break;
			case PILOT: vesselType = lookupText(bidId, Localizer.Key.PILOT_VESSEL); break;
			case FISHING: vesselType = lookupText(bidId, Localizer.Key.FISHING_VESSEL); break;
			case RESCUE: vesselType = lookupText(bidId, Localizer.Key.RESCUE_VESSEL); break;
			case CAR: vesselType = lookupText(bidId, Localizer.Key.CAR); break;
			case CARGO_SHIP: vesselType = lookupText(bidId, Localizer.Key.CARGO_SHIP); break;
			default: vesselType = lookupText(bidId, Localizer.Key.SHIP);
		}
		return vesselType;
    }
    
    // ------------------------------------------------------------------------
    // the following abstract away from messy units and i18n, try to use where possible   

    public static String formatValue(double km, SearchRadius radius) {
        // Zero yields an empty string instead of "0.00"; format relies on this to leave
        // out its prefix.
        if (km == 0) {
            return "";
        }
        // Codes 5 and 7 are rendered as feet and inches; every other code drops through to the
        // two-decimal form below.
        switch (unitOrdinals()[radius.unit.ordinal()]) {
        	case 5: 
        	case 7: 
	            // The cast truncates to whole feet; the part below one foot is converted back from
	            // feet and turned into inches.
	            int feet = (int) MathUtil.metersToFeet(km);
	            int inches = (int) Math.round(MathUtil.metersToInches(km - MathUtil.feetToMeters(feet)));
	            // Rounding the remainder can give 12, for example 11.6 inches; that is carried
	            // into the next foot, so a value of 5 feet 11.6 inches prints 6' rather than
	            // 5'12".
	            if (inches == 12) {
	                feet++;
	                inches = 0;
	            }
	            // A whole number of feet prints with no inches part, so 6 feet gives 6' and 6 feet
	            // 3 inches gives 6'3".
	            return feet + "'" + (inches != 0 ? inches + "\"" : "");
        }
        // multiply by hundred to prevent rounding errors
        int km100 = (int) Math.round(km * 100);
        // separate whole numbers from decimals
        int main = km100 / 100;
        // For non-negative input tail is 0 to 99; with 3.057, km100 is 306, main is 3 and tail is
        // 6.
        int tail = km100 - main * 100;
        // Single-digit tails are zero-padded, so the 3.057 case prints 3.06 rather than 3.6.
        String tailAsString = tail < 10 ? "0" + tail : Integer.valueOf(tail).toString();
        return main + "." + tailAsString;
    }

    private static int roundForDisplay(double distanceInMeters) {
    	// Values above 100 are rounded to the nearest 50 and others to the nearest 10: 137 becomes
    	// 150 and 94 becomes 90, while exactly 100 takes the 10 step and stays 100.
    	return distanceInMeters > 100 ? (int) Math.round(distanceInMeters / 50) * 50 : (int) Math.round(distanceInMeters / 10) * 10; 
    }
    
    /**
     * format a value, prefix it with the provided string if formatted value is non-empty
     */
    public static String format(String prefix, double km, SearchRadius radius) {
    	String rrad = formatValue(km, radius);
    	// Only a zero value gives an empty formatValue result, so zero returns "" without the
    	// prefix.
    	return !rrad.isEmpty() ? prefix + rrad : rrad;
    }
    
    /**
     * formatValue for a unit system alone: only the unit is read, so the language does not matter
     */
    public static String formatValue(double km, DistanceUnit unit) {
        return formatValue(km, new SearchRadius(SearchRadius.DEFAULT.language, unit));
    }

    /**
     * format for a unit system alone: prefix plus the formatted value, or "" for 0
     */
    public static String format(String prefix, double km, DistanceUnit unit) {
        return format(prefix, km, new SearchRadius(SearchRadius.DEFAULT.language, unit));
    }

    public static String formatDistance(SearchRadius radius, double distanceInMeters) {
        // Each of codes 6, 7 and 8 has three bands: a whole number for large distances, one
        // decimal in the middle, and a rounded smaller unit below one.
        switch (unitOrdinals()[radius.unit.ordinal()]) {
        case 7:
            if (MathUtil.metersToMiles(distanceInMeters) >= 100) {
                return Math.round(MathUtil.metersToMiles(distanceInMeters)) + " " + metricUnitLabel(radius.language);
            } else if (MathUtil.metersToMiles(distanceInMeters) >= 1) {
                // Math.round(x * 10) / 10.0 keeps one decimal: about 2414 m is 1.5 miles and
                // prints 1.5, while an exact 2 miles prints 2.0 because a double is concatenated.
                return (Math.round(MathUtil.metersToMiles(distanceInMeters) * 10) / 10.0) + " "
                        + metricUnitLabel(radius.language);
            } else {
            	// Below one mile the distance is given in yards through roundForDisplay, so about
            	// 880 yards becomes 900.
            	return roundForDisplay(MathUtil.metersToYards(distanceInMeters)) + " " + yardsText(radius.language);
            }
        case 8:
            if (MathUtil.metersToNauticalMiles(distanceInMeters) >= 100) {
                return Math.round(MathUtil.metersToNauticalMiles(distanceInMeters)) + " "
                        + nauticalMilesLabel(radius.language);
            } else if (MathUtil.metersToNauticalMiles(distanceInMeters) >= 1) {
                return (Math.round(MathUtil.metersToNauticalMiles(distanceInMeters) * 10) / 10.0) + " "
                        + nauticalMilesLabel(radius.language);                
            } else {
            	// Below one nautical mile the distance falls back to metres, so 926 m is shown as
            	// 950.
            	return roundForDisplay(distanceInMeters) + " " + metresAbbrevText(radius.language);            	
            }
        case 6:
        	// Kilometres from 20 upward are whole numbers (25.6 gives 26) and from 1 to 20 have
        	// one decimal (12.34 gives 12.3).
        	double km = distanceInMeters / 1000;
            if (km >= 20) {
                return Math.round(km) + " " + kmText(radius.language);
            } else if (km >= 1) {
                return (Math.round((km * 10) ) / 10.0) + " " + kmText(radius.language);
            } else {
                return roundForDisplay(distanceInMeters) + " " + metresAbbrevText(radius.language);            	
            }
    	}
    	// Any code other than 6, 7 or 8 reaches this throw, code 5 included, even though
    	// formatValue handles code 5.
    	throw new IllegalArgumentException("unknown unit: " + radius.unit);
    }

	/**
	 * formats a value with units abbreviation, for 5 & 7 it prefers feet over metres
	 */
    public static String formatRawValue(double value, SearchRadius radius) {
        // For codes 5 and 7 the feet-and-inches string gets the feet label with no space, and a
        // zero value yields the label alone because formatValue returns "".
        switch (unitOrdinals()[radius.unit.ordinal()]) {
        	case 5:
        	case 7:
				String rrad = formatValue(value, radius);
				return rrad + feetText(radius.language);
        }
        // Other codes concatenate the raw double unrounded, so 2.5 becomes 2.5 followed by a space
        // and the metres abbreviation.
        return value + " " + metresAbbrevText(radius.language);
    }

    /**
     * formats a speed with the speed unit label
     */
    public static String formatRoundedValue(double value, SearchRadius radius) {
        // The value is a speed in km/h, converted to miles or nautical miles per hour before
        // formatNumber; code 5 has no branch and throws.
        switch (unitOrdinals()[radius.unit.ordinal()]) {
        case 7:
            return formatNumber(MathUtil.kilometersToMiles(value)) + " " + mphText(radius.language);
        case 6:
        	return formatNumber(value) + " " + kmhText(radius.language);
        case 8:
            return formatNumber(MathUtil.kilometersToNauticalMiles(value)) + " " + knotsText(radius.language);
    	}
    	throw new IllegalArgumentException("unknown unit: " + radius.unit);
    }

    /**
     * returns feet or metres, depending on unit used
     */
    public static String unitLabel(SearchRadius radius) {
        // Unlike the speed and distance formatters this never throws: everything outside codes 5
        // and 7 gets the metres abbreviation.
        switch (unitOrdinals()[radius.unit.ordinal()]) {
        case 5:
        case 7:
        	return feetText(radius.language);
    	}
    	return metresAbbrevText(radius.language);
    }

	public static String formatNumberForUnit(double number, DistanceUnit unit) {		
		// Applies the same conversions as formatRoundedValue but returns the number without its
		// label; unitName supplies the matching label.
		switch (unitOrdinals()[unit.ordinal()]) {
        case 7:
        	return formatNumber(MathUtil.kilometersToMiles(number));
        case 6:
        	return formatNumber(number);
        case 8:
            return formatNumber(MathUtil.kilometersToNauticalMiles(number));
    	}
		throw new IllegalArgumentException("unknown unit: " + unit);
    }
    
	public static String unitName(DistanceUnit unit, int bidId) {		
		switch (unitOrdinals()[unit.ordinal()]) {
        case 7:
        	return mphText(bidId);
        case 6:
        	return kmhText(bidId);
        case 8:
        	return knotsText(bidId);
    	}
		throw new IllegalArgumentException("unknown unit: " + unit);
    }

    /**
     * format duration in seconds, truncated to whole minutes, with units abbreviations, does not support seconds
     */
    public static String formatDuration(int seconds, final int bidId) {
        // For 93784 s (1 day, 2 h, 3 min, 4 s) days is 1 and hours is 2, giving the day
        // abbreviation, a comma, then 2 and the hour letter; minutes are not shown once days are
        // present.
        int days = seconds / 24 / 3600;
        int hours = seconds / 3600 % 24;
        if (days > 0) {
            return formatDaysAbbrev(days, bidId) + (hours > 0 ? ", " + formatHourAbbrev(hours, bidId) : "");
        }
        // Minutes are only needed when there are no days, so they are worked out after that check.
        int minutes = seconds / 60 % 60;
        if (hours > 0) {
            return formatHourAbbrev(hours, bidId) + (minutes > 0 ? ", " + formatMinutesAbbrev(minutes, bidId) : "");
        }
        if (minutes > 0) {
            return formatMinutesAbbrev(minutes, bidId);
        }
        // Anything under one minute, including negative input, yields an empty string.
        return "";
    }

    /**
     * format duration in seconds, truncated to whole minutes, with units abbreviations, supports "now"
     */
    public static String formatDurationOrNow(int seconds, int bidId) {
        int days = seconds / 24 / 3600;
        int hours = seconds / 3600 % 24;
        if (days > 0) {
            return formatDaysAbbrev(days, bidId) + (hours > 0 ? ", " + formatHourAbbrev(hours, bidId) : "");
        }
        int minutes = seconds / 60 % 60;
        if (hours > 0) {
            return formatHourAbbrev(hours, bidId) + (minutes > 0 ? ", " + formatMinutesAbbrev(minutes, bidId) : "");
        }
        if (minutes > 0) {
            return formatMinutesAbbrev(minutes, bidId);
        }
        // Identical to formatDuration except that under one minute the localised "now" text
        // replaces the empty string.
        return nowText(bidId);
    }

    public static String formatSlashAlternatives(String value, int bidId) {
        if (!value.contains("/")) {
            return value;
        }
        // String.split drops trailing empty parts, so "a/" gives just "a", and "a/b" gives a, the
        // localised "or" word, then b.
        String[] parts = value.split("/");
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            // The separator goes only after text has been added, so an empty leading part as in
            // "/b" adds nothing and yields "b".
            if (result.length() != 0) {
                result.append(' ').append(orText(bidId)).append(' ');
            }
            result.append(part);
        }
        return result.toString();
    }

    /**
     * format time in seconds as duration ago
     */
    public static String durationText(long intervalInSeconds, int bidId) {
        // The interval is truncated to whole minutes; anything under five minutes, including
        // negative intervals, reads as just now.
        int minutes = (int) (intervalInSeconds / 60);
        if (minutes < 5) {
            return justNowText(bidId);
        }
        int hours = minutes / 60;
        if (hours == 0) {
            // Minutes are rounded to multiples of five: 7 becomes 5, and 58 becomes 60, still
            // reported in minutes because hours is 0.
            return minutesAgoText(((int) (Math.round(minutes / 5.0))) * 5, bidId); // round to 5 minutes blocks
        }
        int days = hours / 24;
        if (days == 0) {
            // Hours run from 1 to 23 here, and hoursAgoText gives 1 its own wording.
            return hoursAgoText(hours, bidId);
        }
        // Days are truncated, so 47 hours reads as one day ago.
        return daysAgoText(days, bidId);
    }

    public enum Gender {
        MALE,
        FEMALE,
        NEUTRAL
    }

    // Lazily built lookup table indexed by text key ordinal.
    private volatile static int[] ordinalCodes;

    /**
     * Lazily builds the switch table for the gender rules: each key maps to its ordinal plus one,
     * so case 4 is BRIDGE and case 98 is CASTLE.
     */
    private static int[] textKeyOrdinals() {
        // The volatile field is read once into a local; threads racing past the null check may
        // each build a table, and since every build holds the same values either one can be
        // published.
        int[] codes = ordinalCodes;
        if (codes != null) {
            return codes;
        }
        Localizer.Key[] keys = Localizer.Key.values();
        codes = new int[keys.length];
        for (Localizer.Key key : keys) {
            // Every entry is its ordinal plus one, so no entry is 0 and the case numbers in the
            // gender rules are one above the key ordinals.
            codes[key.ordinal()] = key.ordinal() + 1;
        }
        // The array is filled before it is stored, so any thread reading the volatile field sees a
        // complete table.
        ordinalCodes = codes;
        return codes;
    }
    
    public static Gender resolveGender(int bidId, Localizer.Key key) {
        Gender gender;
        // Languages 1 and 2 use neuterGender, 3 uses femaleOrNeuterGender, 7 is always MALE, 12
        // uses neutralGender, and every other id gives NEUTRAL for every key.
        switch (bidId) {
        case 1:
        case 2:
        	gender = neuterGender(key); break;
        case 3:
        	gender = femaleOrNeuterGender(key); break;
        case 7:
        	gender = maleGender(key); break;
        case 12: 
        	gender = neutralGender(key); break;
        default:
        	gender = Gender.NEUTRAL;
        }
        return gender;
    }

    public static Gender neuterGender(Localizer.Key key) {
        boolean isNeuter;
        // Only the listed table codes are NEUTRAL; every other key is MALE, and this rule never
        // returns FEMALE.
        switch (textKeyOrdinals()[key.ordinal()]) {
        case 98:
        case 102:
        case 113:
        case 114:
        case 116:
        case 118:
        case 120:
        	isNeuter = true; break;
        default:
        	isNeuter = false;
        }
        return isNeuter ? Gender.NEUTRAL : Gender.MALE;
	}

	public static Gender maleGender(Localizer.Key key) {
		return Gender.MALE;
	}

	private static Gender femaleOrNeuterGender(Localizer.Key key) {
        Gender gender;
        // Codes 4 and 119 are FEMALE, 114 is NEUTRAL and all remaining keys are MALE.
        switch (textKeyOrdinals()[key.ordinal()]) {
        case 4:
        case 119:
        	gender = Gender.FEMALE;
        	break;
        case 114:
        	gender = Gender.NEUTRAL;
        	break;
        default:
        	gender = Gender.MALE;
        }
        return gender;
	}

	public static Gender neutralGender(Localizer.Key key) {
		Gender gender;
		// Only codes 98 and 110 are NEUTRAL; every other key is MALE.
		switch (textKeyOrdinals()[key.ordinal()]) {
			case 98:
			case 110:
				gender = Gender.NEUTRAL; break;
			default:
				gender = Gender.MALE;
		}
		return gender;
	}

    public static String formatHourAbbrev(int hours, int bidId) {
        // Only the first character of the localised hours word is kept, so 3 with "hours" gives
        // 3h; the hours text must be non-empty or substring throws.
        return hours + hoursText(bidId).substring(0, 1);
    }

    public static String flandersText(int bidId) {
        return lookupText(bidId, Localizer.Key.FLANDERS);
    }

    public static String orText(int bidId) {
        return lookupText(bidId, Localizer.Key.OR);
    }

    public static String stationaryText(int bidId) {
        return lookupText(bidId, Localizer.Key.STATIONARY);
    }

    public static String feetText(int bidId) {
        return lookupText(bidId, Localizer.Key.FT);
    }

    public static String toText(int bidId) {
        return lookupText(bidId, Localizer.Key.TO);
    }

    private static String lookupText(int bidId, Localizer.Key key) {
        // Single point through which most text getters reach Localizer.getText; the weather
        // getters below call it directly with the same effect.
        return Localizer.getText(bidId, key);
    }

    public static String heightKey(int bidId) {
        return lookupText(bidId, Localizer.Key.ABBREV_H);
    }

    public static String holidaysText(int bidId) {
        return lookupText(bidId, Localizer.Key.HOLIDAYS);
    }

    public static String hoursText(int bidId) {
        return lookupText(bidId, Localizer.Key.HOURS);
    }

    // replaces the "#" placeholder with the number
    private static String insertNumber(String text, int number) {
        // Every "#" is replaced, so "# hours ago" with 3 becomes "3 hours ago".
        return text.replace("#", "" + number);
    }

    public static String hoursAgoText(int hours, int bidId) {
        // One hour uses its own phrase instead of the numbered template.
        if (hours == 1) {
            return lookupText(bidId, Localizer.Key.AN_HOUR_AGO);
        }
        return insertNumber(lookupText(bidId, Localizer.Key.HOURS_AGO), hours);
    }

    public static String hpText(int bidId) {
        return lookupText(bidId, Localizer.Key.HP);
    }

    public static String vhfText(int bidId) {
        return lookupText(bidId, Localizer.Key.VHF);
    }

    public static String inText(int bidId) {
        return lookupText(bidId, Localizer.Key.IN);
    }

    public static String widthKey(int bidId) {
        return lookupText(bidId, Localizer.Key.ABBREV_W);
    }

    public static String itStaysDryText(int bidId) {
        return Localizer.getText(bidId, Localizer.Key.IT_STAYS_DRY);
    }

    public static String rainingFromText(int bidId) {
        return Localizer.getText(bidId, Localizer.Key.IT_WILL_BE_RAINING_FROM);
    }

    public static String weekendText(int bidId) {
        return lookupText(bidId, Localizer.Key.WEEKEND);
    }

    public static String itStaysWetText(int bidId) {
        return Localizer.getText(bidId, Localizer.Key.IT_STAYS_WET);
    }

    public static String businessDaysText(int bidId) {
        return lookupText(bidId, Localizer.Key.BUSINESS_DAYS);
    }

    public static String itStaysWetUntilText(int bidId) {
        return Localizer.getText(bidId, Localizer.Key.IT_STAYS_WET_UNTIL);
    }

    public static String worldText(int bidId) {
        return lookupText(bidId, Localizer.Key.WORLD);
    }

    public static String justNowText(int bidId) {
        return lookupText(bidId, Localizer.Key.JUST_NOW);
    }

    // the yards abbreviation is the same in every language
    public static String yardsText(int bidId) {
        // The language id is ignored here.
        return "yd";
    }

    public static String kmText(int bidId) {
        return lookupText(bidId, Localizer.Key.KM);
    }

    public static String kmhText(int bidId) {
        return lookupText(bidId, Localizer.Key.KM_H);
    }

    public static String knotsText(int bidId) {
        return lookupText(bidId, Localizer.Key.KN);
    }

    public static String clearanceKey(int bidId) {
        return lookupText(bidId, Localizer.Key.ABBREV_L);
    }

    /**
     * The description of a waterway sign: Dutch for the languages that get the Dutch pages (1, 2
     * and 15), English for the others.
     */
    public static String signText(RuleCode code, int bidId) {
        // Any language id other than these three, including unknown ones, gets the English
        // description.
        if (bidId == 1 || bidId == 2 || bidId == 15) {
            return SignDescriptions.getDescription(code);
        }
        return SignDescriptions2.describeSign(code);
    }

}
