/*
 * Holds a start time in minutes and its derived end, with preformatted date and time strings and a
 * sun direction for each end. The start is formatted in the reference zone and the end in the
 * local zone. Each sun direction is computed from its own GeoPoint at that end's minute value.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.TimeZone;

public class TimeRange extends ObjectSerializer {
    final GeoPoint startCalendar;
    final GeoPoint endCalendar;
    public final int duration;
    public final String endDate;
    public final int endValue;
    public final SunTimeCalculator.SunDirection endDirection;
    public final TimeZone endZone;
    public final int extraDuration;
    public final String rangeText;
    public final String startDate;
    public final String startTime;
    public final int startValue;
    public final SunTimeCalculator.SunDirection startDirection;
    public final TimeZone startZone;

    public static String formatRange(int timeMinutes, int durationMinutes, TimeZone timeZone) {
        return CodeFormatter.formatTimeWithOffset(timeMinutes, durationMinutes, timeZone);
    }

    @Override
    public int hashCode() {
        // Mixes startValue, both GeoPoints and endValue using powers of 31; a null GeoPoint makes
        // this throw NullPointerException.
        return this.startValue + (this.startCalendar.hashCode() * 31) + (this.endCalendar.hashCode() * 31 * 31) + (this.endValue * 31 * 31 * 31);
    }

    public TimeRange(int startMinutes, int offsetMinutes, GeoPoint timeValues, GeoPoint endDate, TimeZone referenceZone, TimeZone localZone) {
        this.startCalendar = timeValues;
        this.endCalendar = endDate;
        this.startValue = startMinutes;
        this.startDate = CodeFormatter.formatIsoDate(startMinutes, referenceZone);
        this.startTime = CodeFormatter.formatHourMinute(startMinutes, referenceZone);
        this.duration = offsetMinutes;
        this.extraDuration = 0;
        // With this constructor, duration and the end offset are the same value and extraDuration
        // is 0. For example, start 600 and offset 90 give endValue 690.
        this.endValue = startMinutes + offsetMinutes;
        this.endDate = CodeFormatter.formatIsoDate(this.endValue, localZone);
        // rangeText is built from the start and offset in the local zone, not the reference zone.
        this.rangeText = formatRange(startMinutes, offsetMinutes, localZone);
        this.startDirection = new SunTimeCalculator(timeValues).getDirectionAt(startMinutes);
        this.endDirection = new SunTimeCalculator(endDate).getDirectionAt(this.endValue);
        this.startZone = referenceZone;
        this.endZone = localZone;
    }

    public TimeRange(int startMinutes, int durationMinutes, int offsetMinutes, GeoPoint timeValues, GeoPoint endDate, TimeZone referenceZone, TimeZone localZone) {
        this.startCalendar = timeValues;
        this.endCalendar = endDate;
        this.startValue = startMinutes;
        this.startDate = CodeFormatter.formatIsoDate(startMinutes, referenceZone);
        this.startTime = CodeFormatter.formatHourMinute(startMinutes, referenceZone);
        this.duration = durationMinutes;
        this.extraDuration = offsetMinutes;
        // Here the end uses offsetMinutes, not durationMinutes. For example, start 600, duration
        // 120 and offset 30 give endValue 630 while duration stays 120.
        this.endValue = startMinutes + offsetMinutes;
        this.endDate = CodeFormatter.formatIsoDate(this.endValue, localZone);
        this.rangeText = formatRange(startMinutes, offsetMinutes, localZone);
        this.startDirection = new SunTimeCalculator(timeValues).getDirectionAt(startMinutes);
        this.endDirection = new SunTimeCalculator(endDate).getDirectionAt(this.endValue);
        this.startZone = referenceZone;
        this.endZone = localZone;
    }
}
