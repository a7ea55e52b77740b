/*
 * Measures the milliseconds elapsed since the last lap, reading the clock from
 * CalendarDate.nowMillis, and turns durations into readable text. The constructor calls lap to set
 * the start time, and every elapsed query subtracts that start from the current time.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Class that can be used to track elapsed time in milliseconds.
 */
public class Stopwatch {
    private long startTime;

    public Stopwatch() {
        lap();
    }

    /**
     * Chooses the coarsest fitting unit: under 2000 ms gives msec, under 120 s gives seconds and
     * msec, under 60 minutes gives minutes and seconds, and anything longer gives hours plus a
     * recursive call on the leftover minutes. For example, 3,725,000 ms becomes 62 minutes, which
     * gives "1 hour, 2 minutes, 0 seconds".
     */
    public static String formatDuration(long elapsed) {
        boolean done;
        boolean done2;
        if (elapsed < 2000) {
            done = true;
        } else {
            done = false;
        }
        if (done) {
            return elapsed + " msec";
        }
        int seconds = (int) Math.round(((double) elapsed) / 1000.0d);
        // The seconds value is rounded but this remainder is not, so 2600 ms gives "3 seconds, 600
        // msec".
        long msec = elapsed % 1000;
        if (seconds < 120) {
            done2 = true;
        } else {
            done2 = false;
        }
        if (done2) {
            return seconds + " seconds, " + msec + " msec";
        }
        int minutes = seconds / 60;
        int seconds2 = seconds % 60;
        if (minutes == 1) {
            done = true;
        } else {
            done = false;
        }
        if (done) {
            return "1 minute, " + seconds2 + " seconds";
        }
        if (minutes < 60) {
            done2 = true;
        } else {
            done2 = false;
        }
        if (done2) {
            return minutes + " minutes, " + seconds2 + " seconds";
        }
        int hours = minutes / 60;
        int minutes2 = minutes - hours * 60;
        String unitsThingy = hours == 1 ? "1 hour" : hours + " hours";
        if (minutes2 == 0) {
            return unitsThingy;
        }
        return unitsThingy + ", " + formatDuration(minutes2 * 60 * 1000L);
    }

    public String elapsedText() {
        return formatDuration(getElapsedMillis());
    }

    public long getElapsedMillis() {
        return CalendarDate.nowMillis() - this.startTime;
    }

    public boolean isElapsedAtLeast(long msec) {
        return getElapsedMillis() >= msec;
    }

    public int getElapsedSeconds() {
        return (int) (getElapsedMillis() / 1000);
    }

    public boolean isElapsedSecondsAtLeast(int seconds) {
        return getElapsedSeconds() >= seconds;
    }

    /**
     * With the start at zero, elapsed values equal the raw clock reading until lap is called.
     */
    public void reset() {
        this.startTime = 0;
    }

    /**
     * Returns the time since the previous start, then restarts from now.
     */
    public long lap() {
        long msec = getElapsedMillis();
        this.startTime = CalendarDate.nowMillis();
        return msec;
    }

    @Override
    public String toString() {
        return elapsedText();
    }
}
