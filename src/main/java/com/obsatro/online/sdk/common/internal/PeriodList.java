/*
 * Holds a timetable of OpeningPeriod objects and answers questions across all of them: how many
 * periods are open on a date, which period opens first and how far off that opening is, and a
 * one-line log description. linkOverlappingPeriods merges periods that share dates and days, then
 * drops the ones left with no days. The superclass size and the debug flag are static, set once in
 * the static block.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PeriodList extends AbstractTimedCounter {
    /**
     * Raw list: every read casts its element to OpeningPeriod, so any other element type throws
     * ClassCastException there.
     */
    public final List periods;
    private static final Context2 defaultSizeProvider;
    private static final int defaultSize;
    public static boolean debug;
    /**
     * Id of the first period given to the constructor, or 0 for an empty list; addPeriod and
     * merging never update it.
     */
    public final long startTime;

    public PeriodList(List list) {
        super(defaultSize);
        // Copying into a new ArrayList means later adds or removals on the caller's list don't
        // show up here.
        periods = new ArrayList();
        periods.addAll(list);
        startTime = list.isEmpty() ? 0 : ((OpeningPeriod) list.get(0)).id;
    }

    public void addPeriod(OpeningPeriod op) {
        // A period with all days absent is only logged, never added.
        if (!op.days.isAllZero())
            periods.add(op);
        else
            Log2.error("days are all absent in period " + op.id);

    }

    public int countMatchingDays(int year, int month, int dayOfMonth) {
        int count = 0;
        // Counts periods, not days: with three periods of which two are open on the date, the
        // result is 2.
        for (int i = 0; i < this.size(); i++) {
            if (this.getPeriod(i).isOpenOn(year, month, dayOfMonth)) {
                count++;
            }
        }

        return count;
    }

    public int countMatchingDays(CalendarDate date) {
        return this.countMatchingDays(date.year, date.month, date.day);
    }

    public OpeningPeriod getPeriod(int idx) {
        return (OpeningPeriod) periods.get(idx);
    }

    public TimedStop findBestPeriod(int year, int month, UsageMode mode) {
        // The limit is month plus a fixed offset, so month 0 searches up to 31536000.
        return findBestPeriodBefore(year, month, mode, month + 31536000);
    }

    public TimedStop findBestPeriodBefore(int year, int month, UsageMode mode, int searchLimit) {
        try {
            // An empty timetable returns a stop built from year and month rather than the default
            // stop.
            if (periods.isEmpty())
                return new TimedStop(year, month, month);

            if (debug) Log2.debugDump("Finding best period...");

            TimedStop bestYet = null;

            for (Object period1 : periods) {
                OpeningPeriod period = (OpeningPeriod) period1;
                TimedStop currentBest = period.findOpening(year, month, mode, searchLimit);

                // Only approximate results below the current limit are kept, and the limit then
                // drops to that opening, so each later period must open strictly earlier; on a tie
                // the earlier period stays.
                if (currentBest.approximate && currentBest.opening < searchLimit) {
                    Log2.trace();
                    bestYet = currentBest;
                    searchLimit = bestYet.opening;
                }
            }

            if (debug) Log2.debugDump("Finding done, opening at " + bestYet.openingLabel);

            // If no period qualified, the default TimedStop is returned.
            return bestYet == null ? new TimedStop() : bestYet;
        } catch (Exception exception) {
            Log2.exception("", exception);
            return new TimedStop();
        }
    }

    public PeriodList linkOverlappingPeriods() {
        List<KeyValuePair> overlapping = new ArrayList<>();

        for (Object p1 : periods) {
            OpeningPeriod period1 = (OpeningPeriod) p1;

            // Every pair is visited in both orders, so a matching pair is recorded as both (a, b)
            // and (b, a).
            for (Object p2 : periods) {
                OpeningPeriod period2 = (OpeningPeriod) p2;
                if (period1.equals(period2))
                    continue;
                if (period1.hasSameDates(period2) && period1.hasOverlappingDays(period2))
                    overlapping.add(new KeyValuePair(period1, period2));
            }
        }

        // overlapping can contain duplicates now
        for (KeyValuePair pair : overlapping) {
            OpeningPeriod period1 = (OpeningPeriod) pair.key;
            OpeningPeriod period2 = (OpeningPeriod) pair.value;
            // Because both orders are present, each period of a pair merges days from the other
            // and minutes into itself from the other.
            period1.mergeDays(period2.days);
            period2.mergeMinutes(period1);
        }

        // drop periods whose days are all absent after merging
        for (Iterator it = periods.iterator(); it.hasNext(); ) {
            OpeningPeriod period = (OpeningPeriod) it.next();
            // Removing through the iterator avoids ConcurrentModificationException while looping.
            if (period.days.isAllZero())
                it.remove();
        }

        // Both the list and the period objects themselves are changed in place; returning this
        // allows chaining.
        return this;
    }

    public Integer getDaysToOpening(int year, int month, UsageMode mode) {
        TimedStop stop = findBestPeriod(year, month, mode);
        // Null when no approximate opening was found; otherwise the distance, e.g. opening 500
        // with month 200 gives 300.
        return stop.approximate ? stop.opening - month : null;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * A line for the log: the timetable's first period id, the number of periods and each
     * period's id and dates.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder("timetable " + startTime + ", " + periods.size() + " periods");
        for (Object item : periods) {
            OpeningPeriod period = (OpeningPeriod) item;
            sb.append("; ").append(period.id).append(' ').append(period.startDate).append("..").append(period.endDate);
        }
        return sb.toString();
    }

    public int size() {
        return periods.size();
    }

    static {
        defaultSizeProvider = new Context2(initialClockValue);
        // The provider's result is cast to Integer and unboxed, so a null result would throw
        // during class loading.
        defaultSize = (Integer) defaultSizeProvider.getSize();
        debug = false;
    }


}
