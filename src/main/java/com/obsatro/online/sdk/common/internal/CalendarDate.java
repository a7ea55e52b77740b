package com.obsatro.online.sdk.common.internal;

import java.util.TimeZone;

/**
 * The date type the app's code calls CalendarDate: it is CodeFormatter (immutable date plus
 * epoch-second helpers), joined here under the name its callers use.
 */
public class CalendarDate extends CodeFormatter {
    public static final TimeZone AMSTERDAM = AMSTERDAM_TIME_ZONE;
    public static final TimeZone GMT = GMT_TIME_ZONE;

    public CalendarDate(int year, int month, int day) {
        super(year, month, day);
    }

    public CalendarDate(CodeFormatter cal) {
        super(cal);
    }

    public CalendarDate(String dateString) {
        super(dateString);
    }

    /**
     * Day, month, year and time of the epoch seconds in the default zone.
     */
    public static String formatDateTimeDefault(int seconds) {
        return formatDayMonthYearTimeDefault(seconds);
    }

    public static String currentTimeOfDay() {
        return currentTimeOfDayString();
    }
}
