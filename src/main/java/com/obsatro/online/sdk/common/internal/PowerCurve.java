package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A boat's power (or fuel use) as a function of its speed, drawn through sample points (speed,
 * power) and read by linear interpolation between them. The samples are kept in speed order;
 * of samples with the same speed only the last one given counts.
 */
public class PowerCurve {
    private final List<GeoPoint2> samples = new ArrayList<>();
    private boolean prepared;

    /**
     * @param points GeoPoint2 samples with the speed as x and the power as y, in any order
     */
    public PowerCurve(BaseList points) {
        for (Object point : points) {
            samples.add((GeoPoint2) point);
        }
    }

    /**
     * Sorts the samples by speed and drops the earlier of two samples at the same speed. Reading
     * the curve prepares it when needed.
     */
    public synchronized void prepare() {
        if (prepared) {
            return;
        }
        List<GeoPoint2> sorted = new ArrayList<>();
        for (GeoPoint2 sample : samples) {
            sorted.removeIf(kept -> kept.getX() == sample.getX());
            sorted.add(sample);
        }
        Collections.sort(sorted, (a, b) -> Double.compare(a.getX(), b.getX()));
        samples.clear();
        samples.addAll(sorted);
        prepared = true;
    }

    public synchronized int size() {
        prepare();
        return samples.size();
    }

    public synchronized boolean isEmpty() {
        return samples.isEmpty();
    }

    /**
     * The sample at the index in speed order, as (speed, power).
     */
    public synchronized KeyValue getPair(int index) {
        prepare();
        GeoPoint2 sample = samples.get(index);
        return new KeyValue(sample.getX(), sample.getY());
    }

    /**
     * The power at a speed: interpolated between the two samples around it, or extrapolated
     * along the first or last segment outside them, and never below zero. An empty curve gives 0
     * and a single sample gives its power at every speed.
     */
    public synchronized double evaluate(double speed) {
        prepare();
        int n = samples.size();
        if (n == 0) {
            return 0.0;
        }
        if (n == 1) {
            return samples.get(0).getY();
        }
        int upper = 1;
        while (upper < n - 1 && samples.get(upper).getX() < speed) {
            upper++;
        }
        GeoPoint2 a = samples.get(upper - 1);
        GeoPoint2 b = samples.get(upper);
        double power = a.getY() + (b.getY() - a.getY()) * (speed - a.getX()) / (b.getX() - a.getX());
        return Math.max(0.0, power);
    }

    @Override
    public synchronized boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PowerCurve)) {
            return false;
        }
        PowerCurve curve = (PowerCurve) other;
        prepare();
        curve.prepare();
        if (samples.size() != curve.samples.size()) {
            return false;
        }
        for (int i = 0; i < samples.size(); i++) {
            if (samples.get(i).getX() != curve.samples.get(i).getX()
                    || samples.get(i).getY() != curve.samples.get(i).getY()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized int hashCode() {
        prepare();
        int hash = 1;
        for (GeoPoint2 sample : samples) {
            hash = 31 * hash + Double.hashCode(sample.getX());
            hash = 31 * hash + Double.hashCode(sample.getY());
        }
        return hash;
    }
}
