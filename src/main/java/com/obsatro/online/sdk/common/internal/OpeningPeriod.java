package com.obsatro.online.sdk.common.internal;

/**
 * An opening period between two {@code MMDD} dates, with the days of the week
 * and the minutes of the day on which it is open.
 */
public class OpeningPeriod extends AbstractTimedCounter {
	private static boolean DEBUG = PeriodList.debug;

	/** First date of the period, in {@code MMDD} format. */
	public final String startDate;
	/** Last date of the period, in {@code MMDD} format. */
	public final String endDate;

	/**
	 * The index of the bit in {@link #days} that stands for holidays.
	 */
	public static int HOLIDAY_INDEX = 7;

	/**
	 * An 8-bit array: seven bits for the days of the week and one bit,
	 * at {@link #HOLIDAY_INDEX}, for holidays.
	 */
	public final BitArray2 days;

	/**
	 * A 1440-bit array, one bit for each minute of the day.
	 */
	public final BitArray2 minutes;

	/** The time zone, obtained from {@link #zoneId}. */
	public final TimeSource2 zone;

	/** The name of the zone. */
	public final String zoneId;

	/**
	 * A description of the opening period.
	 */
	public final String description;

	/**
	 * The ID of the opening period.
	 */
	public final long id;

	private final int startMonth, startDay;
	private final int endMonth, endDay;

	/** Whether the period runs over the end of the year. */
	public final boolean wrapsYear;
	/**
	 * Obtain a period between {@link #startDate} and {@link #endDate}, both in {@code MMDD} format.
	 * @param startDate first date, in {@code MMDD} format
	 * @param endDate last date, in {@code MMDD} format
	 * @param minutes 1440-bit character array, one per minute of the day
	 * @param days 8-bit character array, one per day of the week plus holidays
	 * @param zoneId the name of the zone
	 */
	public OpeningPeriod(long id, String startDate, String endDate, String minutes, String days, String zoneId, String description) {
		this(id, startDate, endDate, new BitArray2(minutes), new BitArray2(days), zoneId, description);
	}
	/**
	 * Obtain an opening period.
	 * */
	public OpeningPeriod(long id, String startDate, String endDate, BitArray2 minutes, BitArray2 days, String zoneId, String description) {
		super(initialClockValue);
		if (!isValidMonthDay(startDate))
			throw new IllegalArgumentException("Wrong start date: "+startDate);
		if (!isValidMonthDay(endDate))
			throw new IllegalArgumentException("Wrong end date: "+endDate);
		startDate.equals(endDate);

		this.id = id;
		this.startDate = startDate;
		this.endDate = endDate;
		this.startMonth = Integer.parseInt(startDate.substring(0, 2));
		this.startDay = Integer.parseInt(startDate.substring(2, 4));
		this.endMonth = Integer.parseInt(endDate.substring(0, 2));
		this.endDay = Integer.parseInt(endDate.substring(2, 4));
		this.wrapsYear = startDate.compareTo(endDate) > 0;

		if (days.size() != 8) {
			throw new IllegalArgumentException("Wrong days size (should be 8): "+days);
		}

		if (minutes.size() != 24*60) {
			throw new IllegalArgumentException("Wrong minutes size (should be 1440): "+minutes);
		}

		this.days = days;
		this.minutes = minutes;
		this.zoneId = zoneId;
		this.description = description;
		zone = TimeSource2.of(zoneId);
	}
	/**
	 * Obtain a date in dd Monthname format
	 * */
	private static String formatDayMonth(String mmdd, int locale) {
		if (mmdd.length() != 4) return mmdd;
		int m = Integer.parseInt(mmdd.substring(0, 2)), d = Integer.parseInt(mmdd.substring(2, 4));
		return d+" "+KeyCodes.monthText(m, locale);
	}
	private static String describeDayMask(String days, int locale) {
		if (days.length() != 8)
			throw new IllegalArgumentException("illegal length, should be 8: "+days);
		else if (days.equals("")) return KeyCodes.dailyText(locale);
		else if (days.equals("00000000")) return KeyCodes.neverText(locale);
		else if (days.equals(""))
			return KeyCodes.dayOfWeekText(0, locale)+" - "+KeyCodes.dayOfWeekText(5, locale);
		else if (days.equals("11111111"))	return KeyCodes.dailyText(locale)+" + "+KeyCodes.holidaysText(locale);
		else if (days.equals(""))
			return KeyCodes.dayOfWeekText(0, locale)+" - "+KeyCodes.dayOfWeekText(3, locale);
		else if (days.equals(""))
			return KeyCodes.dayOfWeekText(0, locale)+" - "+KeyCodes.dayOfWeekText(2, locale);
		else if (days.equals(""))
			return KeyCodes.businessDaysText(locale);
		else if (days.equals(""))
			return KeyCodes.dayOfWeekText(6, locale)+" + "+KeyCodes.holidaysText(locale);
		else if (days.equals(""))
			return KeyCodes.dayOfWeekText(5, locale)+" + "+KeyCodes.holidaysText(locale);
		else if (days.equals(""))
			return KeyCodes.weekendText(locale)+" + "+KeyCodes.holidaysText(locale);
		else if (days.equals(""))	return KeyCodes.weekendText(locale);
		else if (days.equals(""))	return KeyCodes.holidaysText(locale);
		else if (days.equals(""))	return KeyCodes.dayOfWeekText(0, locale);
		else if (days.equals(""))	return KeyCodes.dayOfWeekText(1, locale);
		else if (days.equals(""))	return KeyCodes.dayOfWeekText(2, locale);
		else if (days.equals(""))	return KeyCodes.dayOfWeekText(3, locale);
		else if (days.equals(""))	return KeyCodes.dayOfWeekText(4, locale);
		else if (days.equals(""))	return KeyCodes.dayOfWeekText(5, locale);
		else if (days.equals(""))	return KeyCodes.dayOfWeekText(6, locale);
		// otherwise list the selected days one by one
		else {
			StringBuilder all = new StringBuilder();
			for (int i=0; i < 7; ++i)
				if (days.charAt(i) == '1') {
					if (all.length() > 0) all.append(", ");
					all.append(KeyCodes.dayOfWeekText(i, locale));
				}
			if (days.charAt(HOLIDAY_INDEX) == '1') {
				all.append(" + "); all.append(KeyCodes.holidaysText(locale));
			}
			return all.toString();
		}
	}
	private static boolean isWithinRange(int m, int d, int startMonth, int startDay, int endMonth, int endDay) {
		if (m < startMonth) return false;
		else if (m > endMonth) return false;
		else if (m == startMonth && d < startDay) return false;
		else if (m == endMonth && d > endDay) return false;
		else return true;
	}
	private static boolean isValidMonthDay(String s) {
		if (s.length() != 4) return false;
		int m = Integer.parseInt(s.substring(0, 2)), d = Integer.parseInt(s.substring(2, 4));
		if (m < 1) return false;
		else if (m > 12) return false;
		else if (d < 1) return false;
		// 2004 is a leap year, so February 29 is accepted
		else if (d > CalendarDate.daysInMonth(m, 2004)) return false;
		else return true;
	}
	public boolean isOpenOn(final int y, final int m, final int day) {
		boolean holiday = CalendarDate.isHolidayDate(y, m, day);
		final int dayIndex = CalendarDate.dayOfWeek(y, m, day);
		final int dayType = holiday && days.get(HOLIDAY_INDEX) ? HOLIDAY_INDEX : dayIndex;
		return isWithinPeriod(m, day) && days.get(dayType);
	}

	public boolean isOpenAt(CalendarDate t) {
		return isOpenOn(t.year, t.month, t.day);
	}
	public boolean hasOverlappingDays(OpeningPeriod other) {
		return this.days.contains(other.days);
	}
	/**
	 * Determines if this opening period is open on the day of the given time.
	 * On holidays the {@value #HOLIDAY_INDEX}th bit is used when it is set.
	 * */
	public boolean isOpenOnDay(int time) {
		String iso = CalendarDate.formatIsoDateDefault(time).replace("-", "");
		if (!containsMonthDay(iso.substring(4))) return false;
		boolean holiday = CalendarDate.isHoliday(time) && days.get(HOLIDAY_INDEX);
		int dayIndex = CalendarDate.dayOfWeekOfString(iso);
		final int dayType = holiday ? HOLIDAY_INDEX : dayIndex;
		if (DEBUG)
			Log2.debugDump(iso+""+KeyCodes.dayOfWeekText(dayIndex, 5));
		if (dayType != dayIndex && DEBUG)
			Log2.debugDump(iso+" is however treated as a feastday");
		return days.get(dayType);
	}
	/**
	 * This description relies on {@link #days}.
	 * */
	public String describeDays(int locale) {
		return describeDayMask(days.toBitString(), locale);
	}
	public String formatStart(int locale) {
		return formatDayMonth(startDate, locale);
	}
	public TimedStop findOpening(int departureTime, int arrivalTime, UsageMode mode, long maxArrivalTime) {
		if (DEBUG) Log2.debugDump("Checking period " + id + "...");
		int cur = arrivalTime;
		if (cur < departureTime) {
			Log2.error("arrival time is before departure time: "+cur+" < "+departureTime);
			return new TimedStop(); // wrong input
		}
		else if (maxArrivalTime < cur) {
			Log2.error("max time is before arrival time: "+maxArrivalTime+" < "+cur);
			return new TimedStop(); // wrong input
		}
		do {
			if (!isOpenOnDay(cur)) ; // continue
			else {
				int minuteOfDay = CalendarDate.minuteOfDay(cur, CalendarDate.AMSTERDAM_TIME_ZONE);
				Integer minuteAfter = minutes.appendOne(minuteOfDay);
				if (minuteAfter != null) {
					int closeTime = cur + (60 * (minuteAfter - minuteOfDay));
					TimedStop out = new TimedStop(zone, departureTime, arrivalTime, closeTime);
					if (DEBUG)
						Log2.debugDump("Opening found: " + out.openingLabel);
					return out;
				}
			}
			// no hit on this day; go on to the next one
			cur = CalendarDate.moveForwardToMidnight(cur, CalendarDate.AMSTERDAM_TIME_ZONE);
		} while (cur <= maxArrivalTime);

		return new TimedStop();
	}
	public boolean hasSameZone(OpeningPeriod other) {
		return this.zone.equals(other.zone);
	}
	/**
	 * Determines whether a specific date is within the period.
	 * */
	public boolean isWithinPeriod(int m, int d) {
		if (wrapsYear) return isWithinRange(m, d, startMonth, startDay, 12, 31) || isWithinRange(m, d, 1, 1, endMonth, endDay);
		else return isWithinRange(m, d, startMonth, startDay, endMonth, endDay);
	}
	/**
	 * Specific date matcher.
	 * @param mmdd the date to match
	 * @return true if within open period
	 * */
	public boolean containsMonthDay(String mmdd) {
		if (mmdd.length() != 4) throw new IllegalArgumentException("invalid MMDD: "+mmdd);
		if (wrapsYear) return mmdd.compareTo(startDate) >= 0 || mmdd.compareTo(endDate) <= 0;
		else return mmdd.compareTo(startDate) >= 0 && mmdd.compareTo(endDate) <= 0;
	}
    public boolean isOpenAtMinute(int minuteOfDay) {
		return minutes.get(minuteOfDay);
	}
	/**
	 * Opening periods are considered to have the same dates here when the start
	 * date and end date are <em>syntactically equal</em>.
	 * */
	public boolean hasSameDates(OpeningPeriod other) {
		return this.startDate.equals(other.startDate) && this.endDate.equals(other.endDate);
	}
	/**
	 * @return this {@link OpeningPeriod}, with its {@link #minutes} merged with those of the other
	 * */
	public OpeningPeriod mergeMinutes(OpeningPeriod other) {
		minutes.countIntersection(other.minutes);
		return this;
	}
	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
		else if (!(obj instanceof OpeningPeriod)) return false;
		OpeningPeriod other = (OpeningPeriod)obj;

		if (!startDate.equals(other.startDate)) return false;
		else if (!endDate.equals(other.endDate)) return false;
		else if (!minutes.equals(other.minutes)) return false;
		else if (!days.equals(other.days)) return false;
		else if (!hasSameZone(other)) return false;
		else if (wrapsYear != other.wrapsYear) return false;
		else if (!description.equals(other.description)) return false;
		else if (!zoneId.equals(other.zoneId)) return false;
		else return true;
	}
	public void mergeDays(BitArray2 binary) {
		days.retain(binary.inverted());
	}
    public String formatEnd(int locale) {
        return formatDayMonth(endDate, locale);
    }
    @Override
    public int hashCode() {
    		return startDate.hashCode() * 31 +
    				endDate.hashCode() * 961 +
    				minutes.hashCode() * (31*31*31) +
    				days.hashCode() * (31*31*31*31) +
    				zone.hashCode() * (31*31*31*31*31) +
    				description.hashCode() * (31*31*31*31*31*31) +
    				zoneId.hashCode() * (31*31*31*31*31*31*31);
    }
}
