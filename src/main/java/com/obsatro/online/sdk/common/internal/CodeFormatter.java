/*
 * Converts between int epoch seconds, calendar dates and date or time strings, and checks
 * holidays. Most field lookups format an instant with a fresh SimpleDateFormat in the given zone
 * and cut digits from the resulting text. Day counts are done by plain calendar arithmetic from
 * 1970. Methods with Default in their name use defaultZone, and isHoliday always reads its fields
 * in the Amsterdam zone. Instances hold one validated year, month and day, and equality, hashing
 * and toString use only those three.
 */
package com.obsatro.online.sdk.common.internal;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CodeFormatter extends ObjectSerializer {

   /**
    * Zone used by isHoliday to read date fields, and the initial value of defaultZone.
    */
   public static final TimeZone AMSTERDAM_TIME_ZONE = TimeZone.getTimeZone("Europe/Amsterdam");
   public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
   public static final TimeZone CST_TIME_ZONE = TimeZone.getTimeZone("CST");

   /**
    * Day counts from 1970-01-01 to the first day of 2022 and of 2000, computed once so
    * daysSinceEpoch loops over fewer years. The 30 years before 2000 include 7 leap years, giving
    * 30*365+7 = 10957, and the 52 years before 2022 include 13, giving 18993.
    */
   private static final int DAYS_BEFORE_2022 = daysSinceYear(0, 1970, 2022, 1, 1);
   private static final int DAYS_BEFORE_2000 = daysSinceYear(0, 1970, 2000, 1, 1);

   /**
    * Zone used by the methods ending in Default and by currentIsoDate, currentIsoDateTime,
    * currentTimeString, currentTimeOfDayString and formatTodayDayMonthYear.
    */
   private static TimeZone defaultZone = AMSTERDAM_TIME_ZONE;
   /**
    * Date fields of an instance; every constructor either validates or copies year, month and day,
    * and sets hour, minute and second to 0.
    */
   public final int year;
   public final int month;      // January is "1"
   public final int day;
   public final int hour;
   public final int minute;
   public final int second;

   /**
    * Throws IllegalArgumentException before any field is set when the year is outside 1970 to
    * 9999, the month is outside 1 to 12, or the day is past the month's length, so 2023-02-29 is
    * rejected but 2024-02-29 is accepted.
    */
   public CodeFormatter(int year, int month, int day) {
      validateDate(day, month, year);
      this.year = year;
      this.month = month;
      this.day = day;
      hour = 0;
      minute = 0;
      second = 0;
   }

   /**
    * Adds the length of each whole year from startYear up to but not including endYear, then each
    * whole month before endMonth in endYear, then endDay - 1, all on top of daysSoFar. For example
    * (0, 1970, 1970, 3, 1) gives 31 + 28 + 0 = 59, and a startYear at or above endYear adds no
    * years.
    */
   public static int daysSinceYear(int daysSoFar, int startYear, int endYear, int endMonth, int endDay) {
      for (int i = startYear; i < endYear; i++) {
         daysSoFar += daysInYear(i);
      }
      for (int i = 1; i < endMonth; i++) {
         daysSoFar += daysInMonth(i, endYear);
      }
      return daysSoFar + (endDay - 1);
   }

   /**
    * Returns UTC midnight on 1 January of the current UTC year: startOfToday gives UTC midnight
    * today and dayOfYear is zero-based, so on 1 March 2023 it subtracts 59 days of 86400 seconds.
    */
   public static int startOfCurrentYear() {
      int midnightToday = startOfToday();
      TimeZone zone = GMT_TIME_ZONE;
      int month = currentMonth(zone);
      int day = currentDayOfMonth(zone);
      int i = dayOfYear(currentYear(zone), month, day);
      return midnightToday - i * 86400;
   }

   public static String formatDayMonthTimeDefault(int seconds) {
      return formatDayMonthTime(seconds, defaultZone);
   }

   /**
    * Truncates the millisecond clock to whole seconds and narrows it to int, the unit every
    * seconds parameter here uses.
    */
   public static int nowEpochSeconds() {
      return (int) (System.currentTimeMillis() / 1000);
   }

   /**
    * All format wrappers go through formatWithPattern, so their output uses the English locale and
    * the zone passed in.
    */
   public static String formatDayMonthTime(int seconds, TimeZone zone) {
      return formatWithPattern(seconds, "dd-MM HH:mm", zone);
   }

   public static long nowMillis() {
      return System.currentTimeMillis();
   }

   public static String currentDateString() {
      return formatTodayDayMonthYear();
   }

   public static String formatDayMonthYearDefault(int seconds) {
      return formatDayMonthYear(seconds, defaultZone);
   }

   public static int currentDayOfMonth(TimeZone zone) {
      return dayOfMonthOf(nowEpochSeconds(), zone);
   }

   public static String formatDayMonthYearTimeDefault(int seconds) {
      return formatDayMonthYearTime(seconds, defaultZone);
   }

   public static String formatDayMonthYearTime(int seconds, TimeZone zone) {
      return formatWithPattern(seconds, "dd-MM-yyyy HH:mm:ss", zone);
   }

   public static int currentYear(TimeZone zone) {
      return yearOf(nowEpochSeconds(), zone);
   }

   /**
    * Accepts only year-first input, with or without dashes, through parseIsoDate, which throws
    * IllegalArgumentException on anything else; 1970-01-02 gives 1.
    */
   public static int daysSinceEpochOfString(String dateString) {
      CodeFormatter date = parseIsoDate(dateString);
      return daysSinceEpoch(date.year, date.month, date.day);  // no precision past day level
   }

   /**
    * Validates first, then starts from the nearest precomputed base at or below the year. For
    * 2023-03-01 it takes DAYS_BEFORE_2022, adds 365 for 2022 and 31 + 28 for January and February,
    * giving 18993 + 365 + 59 = 19417.
    */
   public static int daysSinceEpoch(int year, int month, int day) {
      validateDate(day, month, year);
      if (year < 2022) {
         if (year < 2000) {
            return daysSinceYear(0, 1970, year, month, day);
         } else {
            return daysSinceYear(DAYS_BEFORE_2000, 2000, year, month, day);
         }
      } else {
         return daysSinceYear(DAYS_BEFORE_2022, 2022, year, month, day);
      }
   }

   public static int parseTimeToSeconds(String s) {
      // Colons are removed first, so hh:mm, hhmm, hh:mm:ss and hhmmss all reduce to four or six
      // digits; a null string throws NullPointerException here, outside the try.
      s = s.replace(":", "");
      if (s.length() != 4 && s.length() != 6) {   // hhmm  or hhmmss
         throw new IllegalArgumentException("Illegal value for time, needs to be hh:mm[:ss] or hhmm[ss]");
      }
      String hh = s.substring(0, 2);
      String mm = s.substring(2, 4);
      String ss = "00";
      if (s.length() == 6) {
         ss = s.substring(4, 6);
      }
      try {
         // Number parse failures and secondsOfDay range failures both become the same
         // IllegalArgumentException; 08:30 gives 8*3600 + 30*60 = 30600.
         return secondsOfDay(Integer.parseInt(hh), Integer.parseInt(mm), Integer.parseInt(ss));
      } catch (Exception e) {
         throw new IllegalArgumentException("Illegal value for time, needs to be hh:mm[:ss] or hhmm[ss]");
      }
   }

   /**
    * Reads year, month and day of the instant in Amsterdam time regardless of defaultZone, then
    * defers to isHolidayDate.
    */
   public static boolean isHoliday(int seconds) {
      TimeZone zone = AMSTERDAM_TIME_ZONE;
      int year = yearOf(seconds, zone);
      int month = monthOf(seconds, zone);
      int day = dayOfMonthOf(seconds, zone);
      return isHolidayDate(year, month, day);
   }

   /**
    * Checks the fixed dates first: 5 May only in years divisible by 5, 25 and 26 December, 1
    * January and 27 April. Days tied to Easter are checked after that, so 5 May 2025 is a holiday
    * and 5 May 2024 is not.
    */
   public static boolean isHolidayDate(int year, int month, int day) {
      // bevrijdingsdag: every 5th year, thus for 2020, 2015
      if (year % 5 == 0 && day == 5 & month == 5) {
         return true;
      }
      if (month == 12 && (day == 25 || day == 26)) {    // kerstmis
         return true;
      }
      if (month == 1 && (day == 1)) {        // nieuwjaar
         return true;
      }
      if (month == 4 && (day == 27)) {       // koningsdag
         return true;
      }
      if (isMovableHoliday(year, month, day)) {
         return true;
      }
      return false;
   }

   /**
    * Compares zero-based day-of-year numbers, so the offsets are days after Easter Sunday: +1,
    * +39, +49 and +50. In 2024 Easter Sunday is day 90 (31 + 29 + 30), so day 129, which is 9 May,
    * matches the +39 case.
    */
   private static boolean isMovableHoliday(int year, int month, int day) {
      // movable holidays are: Eerste Paasdag, Tweede Paasdag, Hemelvaart, Eerste Pinksterdag, Tweede Pinksterdag
      int easterSunday = movableHolidayDay(year);
      int dayOfYear = CodeFormatter.dayOfYear(year, month, day);
      // no Easter Sunday known for this year
      if (easterSunday == 0) {
         return false;
      }
      if (dayOfYear == easterSunday) {
         return true;
      }
      if (dayOfYear == easterSunday + 1) {
         return true;
      }
      if (dayOfYear == easterSunday + 39) {
         return true;
      }
      if (dayOfYear == easterSunday + 49) {
         return true;
      }
      if (dayOfYear == easterSunday + 50) {
         return true;
      }
      return false;
   }

   // day of year of Easter Sunday, 0 for years that are not listed
   private static int movableHolidayDay(int year) {
      // Only 2022 to 2027 are listed, and any other year gets no movable holidays. The 0 marker
      // for a missing year cannot clash with a real Easter date, since day 0 is 1 January.
      switch (year) {
         case 2022: return dayOfYear(year, 4, 17);
         case 2023: return dayOfYear(year, 4, 9);
         case 2024: return dayOfYear(year, 3, 31);
         case 2025: return dayOfYear(year, 4, 20);
         case 2026: return dayOfYear(year, 4, 5);
         case 2027: return dayOfYear(year, 3, 28);
         default: return 0;
      }
   }

   /**
    * Valid means parseCompactDate accepts the text as day-first ddMMyyyy once dashes are removed.
    * Any exception it throws, including one from a string shorter than eight characters or a null,
    * yields false.
    */
   public static boolean isValidCompactDate(String date) {
      try {
         parseCompactDate(date);
      } catch (Exception e) {
         return false;
      }
      return true;
   }

   /**
    * Gives the elapsed seconds from the instant to now, negative for future instants.
    * minutesSince, hoursSince, daysSince and weeksSince each divide the previous unit with integer
    * truncation, so 90000 seconds ago gives 1500 minutes, 25 hours and 1 day.
    */
   public static int secondsSince(int seconds) {
      return nowEpochSeconds() - seconds;
   }

   public static boolean isValidIsoDate(String date) {
      try {
         parseIsoDate(date);
      } catch (Exception e) {
         return false;
      }
      return true;
   }

   /**
    * UTC midnight on the first of the current UTC month; on the 15th it subtracts 14 days of 86400
    * seconds from startOfToday.
    */
   public static int startOfCurrentMonth() {
      int midnightToday = startOfToday();
      return midnightToday - (currentDayOfMonth(GMT_TIME_ZONE)-1) * 86400;
   }

   /**
    * Accepts either day-first or year-first text, and both forms require a year of 1970 or later.
    */
   public static boolean isValidDateString(String dateString) {
      return isValidCompactDate(dateString) || isValidIsoDate(dateString);
   }

   /**
    * Gregorian rule: 2024 and 2000 are leap years, while 1900 and 2023 are not.
    */
   public static boolean isLeapYear(int year) {
      return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
   }

   public static int hoursSince(int seconds) {
      return minutesSince(seconds) / 60;
   }

   /**
    * Runs the same checks as the constructor but returns false instead of throwing.
    */
   public static boolean isValidDate(int year, int month, int day) {
      try {
         checkYear(year);
         checkMonth(month);
         checkDayOfMonth(day, month, year);
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Unlike parseTimeToSeconds this returns false rather than throwing. A null value, a
    * non-numeric part and any length other than four or six digits after removing colons all give
    * false.
    */
   public static boolean isValidTime(String time) {
      try {
         time = time.replace(":", "");
         if (time.length() == 4) {
            String hh = time.substring(0, 2);
            String mm = time.substring(2, 4);
            int h = Integer.parseInt(hh);
            int m = Integer.parseInt(mm);
            return h >= 0 && h <= 23 && m >= 0 && m <= 59;
         } else if (time.length() == 6) {
            String hh = time.substring(0, 2);
            String mm = time.substring(2, 4);
            String ss = time.substring(4, 6);
            int h = Integer.parseInt(hh);
            int m = Integer.parseInt(mm);
            int s = Integer.parseInt(ss);
            return h >= 0 && h <= 23 && m >= 0 && m <= 59 && s >= 0 && s <= 59;
         }
         return false;
      } catch (Exception e) {
      }
      return false;
   }

   public static int daysSince(int seconds) {
      return hoursSince(seconds) / 24;
   }

   public static void requireValidDate(String date) {
      if (!isValidDateString(date)) {
         throw new IllegalArgumentException("date not valid: " + date);
      }
   }

   public static int weeksSince(int seconds) {
      return daysSince(seconds) / 7;
   }

   /**
    * Steps back to local midnight of the instant's day by subtracting its local seconds of day,
    * then adds one fixed day of 86400 seconds. An instant at 10:00 local, 36000 seconds into the
    * day, moves forward by 50400 seconds.
    */
   public static int moveForwardToMidnight(int timeSeconds, TimeZone zone) {
      int resultTime = timeSeconds - secondsOfDayIn(timeSeconds, zone) + 86400;
      if (resultTime == timeSeconds) {
         throw new IllegalStateException("moveForwardToMidnightLocalTime() error with time " + timeSeconds);
      }
      return resultTime;
   }

   public static void requireValidTime(String time) {
      if (!isValidTime(time)) {
         throw new IllegalArgumentException("time not valid: " + time);
      }
   }

   /**
    * Shifts the calendar so March is month 0, and January and February become months 10 and 11 of
    * the previous year, putting any leap day at the end of a shifted year. (month * 306 + 5) / 10
    * counts the days before the shifted month, and the year terms count whole days. The result
    * runs from 0 for Monday to 6 for Sunday: 2024-01-01 gives 739193 % 7 = 0, and 1970-01-01 gives
    * 719470 % 7 = 3, a Thursday.
    */
   public static int dayOfWeek(int year, int month, int day) {
      month += 9;
      month %= 12;
      int y = year - month / 10;
      return (int) (y * 365 + y / 4 - y / 100 + y / 400 + (month * 306 + 5) / 10 + (day - 1) + 2L) % 7;
   }

   /**
    * Expects year-first text with or without dashes, and checks nothing beyond what substring and
    * Integer.parseInt enforce.
    */
   public static int dayOfWeekOfString(String dateString) {
      dateString = dateString.replace("-", "");
      int year = Integer.parseInt(dateString.substring(0, 4));
      int month = Integer.parseInt(dateString.substring(4, 6));
      int day = Integer.parseInt(dateString.substring(6, 8));
      return dayOfWeek(year, month, day);
   }

   public static String formatHourMinuteDefault(int seconds) {
      return formatHourMinute(seconds, defaultZone);
   }

   public static int minuteOf(int seconds, TimeZone zone) {
      // Field getters format the instant as HH:mm or yyyy-MM-dd and parse fixed character
      // positions, so here the minutes are characters 3 and 4 of HH:mm.
      return Integer.parseInt(formatHourMinute(seconds, zone).substring(3,5));
   }

   public static String formatHourMinute(int seconds, TimeZone zone) {
      return formatWithPattern(seconds, "HH:mm", zone);
   }

   public static int minutesSince(int seconds) {
      return secondsSince(seconds) / 60;
   }

   /**
    * 13:45 gives 13 * 60 + 45 = 825.
    */
   public static int minuteOfDay(int seconds, TimeZone zone) {
      String time = formatHourMinute(seconds, zone);
      return Integer.parseInt(time.substring(0,2)) * 60 + Integer.parseInt(time.substring(3,5));
   }

   public static String formatTimeOfDay(int seconds, TimeZone zone) {
      return formatWithPattern(seconds, "HH:mm:ss", zone);
   }

   public static int monthOf(int seconds, TimeZone zone) {
      return Integer.parseInt(formatIsoDate(seconds, zone).substring(5,7));
   }

   public static String formatIsoDateDefault(int seconds) {
      return formatIsoDate(seconds, defaultZone);
   }

   /**
    * Rejects months outside 1 to 12 with IllegalArgumentException; February gets 29 days only in
    * leap years.
    */
   public static int daysInMonth(int month, int year) {
      if (month < 1 || month > 12) {
         throw new IllegalArgumentException("not a valid month: " + month);
      }
      if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
         return 31;
      } else if (month == 4 || month == 6 || month == 9 || month == 11) {
         return 30;
      } else if (month == 2) {
         return 28 + (isLeapYear(year) ? 1 : 0);
      }
      throw new IllegalStateException("month not recognized: " + month);
   }

   public static int dayOfMonthOf(int seconds, TimeZone zone) {
      return Integer.parseInt(formatIsoDate(seconds, zone).substring(8,10));
   }

   /**
    * Both arguments must be year-first dates, and the result is d2 minus d1 in days. So 2024-02-28
    * to 2024-03-01 gives 2, and swapping the arguments gives -2.
    */
   public static int daysBetween(String d1, String d2) {
      int days1 = daysSinceEpochOfString(d1);
      int days2 = daysSinceEpochOfString(d2);
      return days2 - days1;
   }

   public static int daysInYear(int year) {
      return 365 + (isLeapYear(year) ? 1 : 0);
   }

   public static String formatDayMonthYear(int seconds, TimeZone zone) {
      return formatWithPattern(seconds, "dd-MM-yyyy", zone);
   }

   public static int hourOf(int seconds, TimeZone zone) {
      return Integer.parseInt(formatHourMinute(seconds, zone).substring(0,2));
   }

   public static String currentIsoDate() {
      return formatIsoDateDefault(nowEpochSeconds());
   }

   public static String formatTodayDayMonthYear() {
      return formatDayMonthYear(nowEpochSeconds(), defaultZone);
   }

   public static String formatIsoDate(int seconds, TimeZone zone) {
      return formatWithPattern(seconds, "yyyy-MM-dd", zone);
   }

   public static String currentIsoDateTime() {
      return formatIsoDateTime(nowEpochSeconds(), getDefaultZone());
   }

   public static String currentTimeString() {
      return currentHourMinute(getDefaultZone());
   }

   public static String currentTimeOfDayString() {
      return currentTimeOfDay(getDefaultZone());
   }

   public static String currentTimeOfDay(TimeZone zone) {
      return formatTimeOfDay(nowEpochSeconds(), zone);
   }

   public static int currentMonth(TimeZone zone) {
      return monthOf(nowEpochSeconds(), zone);
   }

   public static String formatIsoDateTimeDefault(int seconds) {
      return formatIsoDateTime(seconds, defaultZone);
   }

   public static String currentHourMinute(TimeZone zone) {
      return formatHourMinute(nowEpochSeconds(), zone);
   }

   /**
    * Rounds down to a multiple of 86400, which is midnight in UTC, not in defaultZone.
    */
   public static int startOfToday() {
      int now = nowEpochSeconds();
      return now - now % 86400;
   }

   public static String formatIsoDateTime(int seconds, TimeZone zone) {
      return formatWithPattern(seconds, "yyyy-MM-dd HH:mm:ss", zone);
   }

   /**
    * Zero-based, so 1 January gives 0 and 31 December gives 364 or 365; startOfCurrentYear and
    * isMovableHoliday rely on that.
    */
   public static int dayOfYear(int year, int month, int day) {
      int action = 0; // start month: January = 1
      for (int i = 1; i < month; i++) {
         action += daysInMonth(i, year);
      }
      action += (day - 1);
      return action;
   }

   /**
    * Eight-character input is tried year-first, then day-first. Ten-character input has its dashes
    * removed and is retried only when exactly eight characters remain, so 02-01-2023 becomes
    * 02012023 and parses as 2 January 2023. Any other length throws IllegalArgumentException.
    */
   public static CodeFormatter parseDate(String dateString) {
      int length = dateString.length();
      CodeFormatter date = null;
      if (length == 8) {
         // The two orders cannot both match: year-first needs characters 4 and 5 to be a month
         // from 01 to 12, while day-first needs characters 4 to 7 to be a year of at least 1970. A
         // non-numeric part throws here rather than returning null, so the day-first order is then
         // not tried.
         date = parseIsoCompact(dateString);
         if (date != null) {
            return date;
         }
         date = parseDayMonthYearCompact(dateString);
         if (date != null) {
            return date;
         }
      } else if (length == 10) {
         String compact = dateString.replace("-", "");
         if (compact.length() == 8) {
            return parseDate(compact);
         }
      }
      throw new IllegalArgumentException("not a valid date: " + dateString);
   }

   public static int dayOfYearOf(int seconds, TimeZone zone) {
      int month = monthOf(seconds, zone);
      int day = dayOfMonthOf(seconds, zone);
      int year = yearOf(seconds, zone);
      return dayOfYear(year, month, day);
   }

   /**
    * "HH:mm" is padded to "HH:mm:ss".
    */
   public static int parseDateTimeToEpoch(String isoDate, String time, TimeZone zone) {
      if (time.length() == 5) {
         time = time + ":00";
      }
      // The formatter is lenient by default, so out-of-range fields roll over instead of failing.
      // Any parse failure becomes an IllegalArgumentException that names only the date.
      DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      sdf.setTimeZone(zone);
      try {
         return (int) (sdf.parse(isoDate + " " + time).getTime() / 1000);
      } catch (Exception e) {
         throw new IllegalArgumentException("not a proper date: " + isoDate);
      }
   }

   /**
    * 01:02:03 local gives 3600 + 120 + 3 = 3723.
    */
   public static int secondsOfDayIn(int seconds, TimeZone zone) {
      String time = formatTimeOfDay(seconds, zone);
      return Integer.parseInt(time.substring(0, 2)) * 3600 + Integer.parseInt(time.substring(3, 5)) * 60
         + Integer.parseInt(time.substring(6, 8));
   }

   public String toDmyString() {
      return formatDmyWithSeparator("-");
   }

   /**
    * Pads day and month to two digits and year to four, so 2 January 2023 with separator / gives
    * 02/01/2023.
    */
   public String formatDmyWithSeparator(String separator) {
     return String.format("%02d%s%02d%s%04d", day, separator, month, separator, year);
   }

   public String formatYmdWithSeparator(String separator) {
      return String.format("%04d%s%02d%s%02d", year, separator, month, separator, day);
   }

   /**
    * Checks run year, then month, then day; the day check needs a valid month because daysInMonth
    * throws for months outside 1 to 12.
    */
   private static void validateDate(int day, int month, int year) {
      checkYear(year);
      checkMonth(month);
      checkDayOfMonth(day, month, year);
   }

   private static void checkYear(int year) {
      if (year < 1970 || year > 9999) {
         throw new IllegalArgumentException("not a valid year: " + year);
      }
   }

   private static void checkMonth(int month) {
      if (month < 1 || month > 12) {
         throw new IllegalArgumentException("not a valid month: " + month);
      }
   }

   private static void checkDayOfMonth(int day, int month, int year) {
      if (day < 1 || day > daysInMonth(month, year)) {
         throw new IllegalArgumentException("not a valid day: " + day);
      }
   }

   public static String formatEpochWithPattern(int seconds, String pattern, TimeZone zone, Locale locale) {
      // Widens to long before multiplying so the millisecond value cannot overflow int. A new
      // SimpleDateFormat per call avoids sharing that non-thread-safe class between callers.
      Date date = new Date(((long)seconds) * 1000L);
      SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
      sdf.setTimeZone(zone);
      return sdf.format(date);
   }

   public static String formatWithPattern(int seconds, String pattern, TimeZone zone) {
      return formatEpochWithPattern(seconds, pattern, zone, Locale.ENGLISH);
   }

   public static int yearOf(int seconds, TimeZone zone) {
      return Integer.parseInt(formatIsoDate(seconds, zone).substring(0, 4));
   }

   public static int parseIsoDateToEpoch(String isoDate, TimeZone zone) {
      DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      sdf.setTimeZone(zone);
      try {
         return (int) (sdf.parse(isoDate).getTime() / 1000);
      } catch (Exception e) {
         throw new IllegalArgumentException("not a proper date: " + isoDate);
      }
   }

   public static TimeZone getDefaultZone() {
      return defaultZone;
   }

   /**
    * Appends " +" and the second argument only when it is nonzero; formatTimeWithOffset passes a
    * day count there.
    */
   public static String formatHourMinuteWithOffset(int seconds, int offsetSeconds, TimeZone zone) {
      return formatHourMinute(seconds, zone) + (offsetSeconds == 0 ? "" : " +" + offsetSeconds);
   }

   /**
    * Out-of-range offsets are only logged, then reduced modulo 31536000 seconds (365 days) and
    * still applied. The suffix is the calendar-day difference in the zone between the two
    * instants, so 23:30 plus 3600 seconds formats as 00:30 +1.
    */
   public static String formatTimeWithOffset(int seconds, int offsetSeconds, TimeZone zone) {
      if (offsetSeconds < 0) {
         Log2.error("time to travel < 0: " + offsetSeconds);
      }
      if (offsetSeconds > 31536000) {
         Log2.error("time is realistically too big: " + offsetSeconds);
      }
      offsetSeconds %= 31536000;
      int newSeconds = seconds + offsetSeconds;
      String fd1 = formatIsoDate(seconds, zone);
      String fd2 = formatIsoDate(newSeconds, zone);
      int offsetDays = daysBetween(fd1, fd2);
      return formatHourMinuteWithOffset(newSeconds, offsetDays, zone);
   }

   /**
    * Each part is range-checked separately; 23:59:59 gives 86399.
    */
   public static int secondsOfDay(int hour, int minute, int seconds) {
      if (hour < 0 || hour > 23) {
         throw new IllegalArgumentException("Illegal value for hours: " + hour);
      }
      if (minute < 0 || minute > 59) {
         throw new IllegalArgumentException("Illegal value for minutes: " + minute);
      }
      if (seconds < 0 || seconds > 59) {
         throw new IllegalArgumentException("Illegal value for seconds: " + seconds);
      }
      return hour * 3600 + minute * 60 + seconds;
   }

   /**
    * Reads ddMMyyyy from the first eight characters. It returns null when the digits parse but
    * form no valid date, and throws IllegalArgumentException when a part is not a number. Shorter
    * strings throw StringIndexOutOfBoundsException before the try.
    */
   private static CodeFormatter parseDayMonthYearCompact(String dateString) {
      String year = dateString.substring(4, 8);
      String month = dateString.substring(2, 4);
      String day = dateString.substring(0, 2);
      try {
         int y = Integer.parseInt(year);
         int mn = Integer.parseInt(month);
         int d = Integer.parseInt(day);
         if (isValidDate(y, mn, d)) {
            return new CodeFormatter(y, mn, d);
         }
      } catch (Exception e) {
         throw new IllegalArgumentException("not a valid date: " + dateString);
      }
      return null;
   }

   /**
    * Same rules as parseDayMonthYearCompact, in yyyyMMdd order.
    */
   private static CodeFormatter parseIsoCompact(String dateString) {
      String year = dateString.substring(0, 4);
      String month = dateString.substring(4, 6);
      String day = dateString.substring(6, 8);
      try {
         int y = Integer.parseInt(year);
         int mn = Integer.parseInt(month);
         int d = Integer.parseInt(day);
         if (isValidDate(y, mn, d)) {
            return new CodeFormatter(y, mn, d);
         }
      } catch (Exception e) {
         throw new IllegalArgumentException("not a valid date: " + dateString);
      }
      return null;
   }

   public static CodeFormatter parseCompactDate(String dateString) {
      CodeFormatter date = parseDayMonthYearCompact(dateString.replace("-", ""));
      if (date != null) {
         return date;
      }
      throw new IllegalArgumentException("not a valid date: " + dateString);
   }

   public static CodeFormatter parseIsoDate(String dateString) {
      CodeFormatter date = parseIsoCompact(dateString.replace("-", ""));
      if (date != null) {
         return date;
      }
      throw new IllegalArgumentException("not a valid date: " + dateString);
   }

   /**
    * Compares only year, month and day, matching hashCode.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof CodeFormatter)) return false;

      CodeFormatter dateTime = (CodeFormatter) o;

      if (year != dateTime.year) return false;
      if (month != dateTime.month) return false;
      return day == dateTime.day;
   }

   /**
    * Day fits in 5 bits and month in the next 4, with the year above them, so distinct valid dates
    * never share a hash; 2024-03-05 gives 1036288 + 96 + 5 = 1036389.
    */
   @Override
   public int hashCode() {
      return (year << 9) + (month << 5) + day;
   }

   @Override
   public String toString() {
      return formatYmdWithSeparator("-");
   }

   /**
    * Copies the date without revalidating, and a null argument throws NullPointerException.
    */
   public CodeFormatter(CodeFormatter cal) {
      year = cal.year;
      month = cal.month;
      day = cal.day;
      hour = 0;
      minute = 0;
      second = 0;
   }

   /**
    * Accepts whatever parseDate accepts and throws IllegalArgumentException otherwise.
    */
   public CodeFormatter(String dateString) {
      this(parseDate(dateString));
   }
}
