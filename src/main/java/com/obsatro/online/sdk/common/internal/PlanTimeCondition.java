/*
 * Holds one plan time as an epoch value plus its formatted time and date text, taken from an
 * explicit departure, a parsed date and time, or the current time. matches() accepts everything,
 * and equality compares all three fields.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.TimeZone;

public class PlanTimeCondition extends NamedItem {

    public final int time;
    public final String timeText;
    public final String dateText;

    public PlanTimeCondition(int time) {
        // With date and time null the time zone is unused, so this keeps the departure, or takes
        // the current time when it is 0.
        this(time, null, null, CodeFormatter.AMSTERDAM_TIME_ZONE);
    }

    /**
     * @param departure Departure time as timestamp
     * @param date      Departure date
     * @param time      Departure time (not allowed if departure is set)
     * @param timeZone  Timezone to use when parsing {@code date} plus {@code time}
     */
    public PlanTimeCondition(int departure, String date, String time, TimeZone timeZone) {
        super("PlanTimeCondition");

        // Null and the empty string both count as empty; a date without a time, or a time without
        // a date, is rejected.
        if ((time == null || time.isEmpty()) != (date == null || date.isEmpty()))
            throw new IllegalArgumentException(
                    "time and date should both be empty or have a value");

        // A departure of 0 means none was given; a nonzero departure together with a date and time
        // is rejected.
        if (departure != 0) {
            if (time != null && !time.isEmpty()) {
                throw new IllegalArgumentException("cannot give time and date plus departure");
            }
            this.time = departure;
        } else if (time != null && !time.isEmpty()) {
            this.time = CodeFormatter.parseDateTimeToEpoch(date, time, timeZone);
        } else {
            this.time = CodeFormatter.nowEpochSeconds();
        }
        this.timeText = CodeFormatter.formatHourMinuteDefault(this.time);
        this.dateText = CodeFormatter.formatIsoDateDefault(this.time);
    }

    @Override
    public boolean matches() {
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PlanTimeCondition)) return false;
        PlanTimeCondition that = (PlanTimeCondition) other;
        if (this.time != that.time) return false;
        if (!this.timeText.equals(that.timeText)) return false;
        if (!this.dateText.equals(that.dateText)) return false;
        return true;
    }
}
