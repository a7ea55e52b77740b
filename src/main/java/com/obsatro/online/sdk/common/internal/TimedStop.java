/*
 * Immutable timed stop holding departure, arrival and opening times, a time source, and
 * preformatted labels, plus the waiting time between arrival and opening.
 */
package com.obsatro.online.sdk.common.internal;

public class TimedStop extends ObjectSerializer {
    public final TimeSource2 provider;
    public final int departure;
    public final int arrival;
    public final int opening;
    public final String departureLabel;
    public final String arrivalLabel;
    public final String openingLabel;
    public final int duration;
    public final boolean approximate;

    /**
     * Zero times, source TimeSource2.NONE, not approximate.
     */
    public TimedStop() {
        this(TimeSource2.NONE);
    }

    public TimedStop(TimeSource2 provider, boolean approximate, int departure, int arrival, int opening) {
        // Times must satisfy departure ≤ arrival ≤ opening; equal values pass, so all zeros is
        // valid.
        if (arrival < departure) {
            throw new IllegalArgumentException("arrival time is before departure time: " + arrival + " < " + departure);
        } else if (opening < arrival) {
            throw new IllegalArgumentException("opening time is before arrival time: " + opening + " < " + arrival);
        } else {
            this.provider = provider;
            this.approximate = approximate;
            this.departure = departure;
            this.arrival = arrival;
            this.opening = opening;
            // For example, departure 100, arrival 160 and opening 200 give a duration of 40.
            this.duration = this.opening - this.arrival;
            this.openingLabel = CodeFormatter.formatIsoDateTimeDefault(opening);
            this.departureLabel = CodeFormatter.formatTimeWithOffset(departure, this.opening - departure, CodeFormatter.getDefaultZone());
            // Formatted from departure with the gap arrival - departure, which is 60 in the
            // example above.
            this.arrivalLabel = CodeFormatter.formatTimeWithOffset(departure, arrival - departure, CodeFormatter.getDefaultZone());
        }
    }

    public TimedStop(TimeSource2 provider) {
        this(provider, false, 0, 0, 0);
    }

    /**
     * The constructors that take times without a flag mark the stop approximate.
     */
    public TimedStop(int departure, int arrival, int opening) {
        this(TimeSource2.NONE, true, departure, arrival, opening);
    }

    public TimedStop(TimeSource2 provider, int departure, int arrival, int opening) {
        this(provider, true, departure, arrival, opening);
    }
}
