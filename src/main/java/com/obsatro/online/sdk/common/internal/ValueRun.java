/*
 * Holds labelled values of one kind, trimmed at construction so that runs of zeros at either end
 * shrink to a single zero. It answers whether the series starts at zero or above and which label
 * first breaks that start. format combines those answers to pick one of four KeyCodes texts, and
 * in the mixed cases appends the first differing label.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Series of labelled values. Runs of zero-valued entries at either end are cut to one zero on
 * construction, so the stored list still tells whether it starts or ends dry.
 */
public class ValueRun extends ObjectSerializer {
    /**
     * A null list gives an empty series; an empty list is the only other way to reach size 0,
     * since trimming keeps at least one entry.
     */
    public static final ValueRun EMPTY = new ValueRun(GeoPoint.ZERO, null);
    public final GeoPoint kind;
    private final List<Magnitude> segments;

    public ValueRun(GeoPoint kind, List segments) {
        // Copied into a new list, so trimming never touches the caller's list.
        this.segments = new ArrayList<>();
        this.kind = kind;
        if (segments != null) {
            this.segments.addAll(segments);
        }
        trimZeros();
    }

    /**
     * Trims the end first, then the start. An all-zero list ends up as one zero. For example,
     * values 0, 0, 2, 0, 3, 0, 0 leave 0, 2, 0, 3, 0.
     */
    private void trimZeros() {
        while (this.segments.size() > 1 && ((Magnitude) this.segments.get(this.segments.size() - 1)).value == 0.0d && ((Magnitude) this.segments.get(this.segments.size() - 2)).value == 0.0d) {
            this.segments.remove(this.segments.size() - 1);
        }
        while (this.segments.size() > 1 && ((Magnitude) this.segments.get(0)).value == 0.0d && ((Magnitude) this.segments.get(1)).value == 0.0d) {
            this.segments.remove(0);
        }
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Returns the first label whose value is exactly zero, in stored order, or null if there is
     * none.
     */
    public String findZeroName() {
        for (Magnitude tuple : this.segments) {
            if (tuple.value == 0.0d) {
                return tuple.label;
            }
        }
        return null;
    }

    public String findPositiveName() {
        for (Magnitude tuple : this.segments) {
            if (tuple.value > 0.0d) {
                return tuple.label;
            }
        }
        return null;
    }

    public int size() {
        return this.segments.size();
    }

    /**
     * For example, values a=0, b=0, c=2, d=0 trim to b, c, d; the series starts at zero and has a
     * positive value, so the result is the raining-from text followed by " c".
     */
    public String format(int zeroText) {
        if (startsWithZero()) {
            if (nonePositive()) {
                return KeyCodes.itStaysDryText(zeroText);
            }
            return KeyCodes.rainingFromText(zeroText) + " " + findPositiveName();
        } else if (startsWithPositive()) {
            if (noneZero()) {
                return KeyCodes.itStaysWetText(zeroText);
            }
            return KeyCodes.itStaysWetUntilText(zeroText) + " " + findZeroName();
        } else {
            // An empty series, or one starting below zero or with NaN, gives an empty string.
            return "";
        }
    }

    public boolean startsWithZero() {
        return !this.segments.isEmpty() && ((Magnitude) this.segments.get(0)).value == 0.0d;
    }

    public boolean startsWithPositive() {
        return !this.segments.isEmpty() && ((Magnitude) this.segments.get(0)).value > 0.0d;
    }

    /**
     * Negative values count as neither zero nor positive.
     */
    public boolean nonePositive() {
        for (Magnitude tuple : this.segments) {
            if (tuple.value > 0.0d) {
                return false;
            }
        }
        return true;
    }

    public boolean noneZero() {
        for (Magnitude tuple : this.segments) {
            if (tuple.value == 0.0d) {
                return false;
            }
        }
        return true;
    }

    /**
     * Passes each entry to onResult in stored order.
     */
    public void forEach(Callback callback) {
        for (Magnitude tuple : this.segments) {
            callback.onResult(tuple);
        }
    }
}
