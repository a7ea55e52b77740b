/*
 * Filters incoming TrackPoint samples and publishes smoothed ones, and can replace real input with
 * samples simulated along a route. Each sample goes through processSample, which smooths two
 * values with separate ExponentialSmoothers against the previous output and keeps its output for
 * the next comparison. A worker thread started in the constructor produces simulated samples while
 * simulating is set, and once a simulation ends feeds the last real sample back once so the output
 * returns to it.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Smoothens raw gps signal. The results are signalled via output.
 */
public class PositionProcessor extends BaseServer implements Subscriber {
    private ExponentialSmoother distanceFilter = new ExponentialSmoother(0.33D);
    private ExponentialSmoother speedFilter = new ExponentialSmoother(0.33D);
    /**
     * Last published output; both filters compare each new sample with it.
     */
    private TrackPoint lastSample = new TrackPoint();

    /**
     * Latest sample received outside a simulation, processed again once a simulation has stopped.
     */
    private TrackPoint pendingSample = new TrackPoint();
    private volatile boolean simulating = false;
    private volatile boolean flushPending = false;
    private Polyline4 route;
    private double speed;
    private int multiplier;
    private long startTime;
    private int updateHz = 10;

    public PositionProcessor() {
        super("positionprocessor", new TrackPoint());
        worker.start();
    }

    /**
     * @param filter filter to apply
     * @param prev   previous sample
     * @param next   next sample
     * @return output
     */
    public static double filterSpeed(ExponentialSmoother filter, TrackPoint prev, TrackPoint next) {
        // Leaving a simulation, or speedKmh below 1.0, keeps the previous smoothed value; entering
        // one resets the filter first so simulated values do not blend with real ones; otherwise
        // next.bearing is smoothed in.
        if (next.simulated == false &&
                prev.simulated == true) {
            return filter.current();
        } else if (next.simulated == true &&
                prev.simulated == false) {
            filter.reset();
            return filter.smooth(next.bearing);
        } else if (next.speedKmh < 1.0) {
            return filter.current();
        } else {
            return filter.smooth(next.bearing);
        }
    }

    private static double computeDistance(ExponentialSmoother filter, TrackPoint lastSamp, TrackPoint nextSamp) {
        long millisDiff = nextSamp.timeMillis - lastSamp.timeMillis;
        // Non-increasing time stamps give 0 without touching the filter.
        if (millisDiff <= 0) {
            Log2.error("Time diff between GPS samples is negative:" + millisDiff);
            return 0;
        } else if (lastSamp.location.isOrigin()) {
            return filter.smooth(nextSamp.speed);
        } else {
            // The smaller of the rate and the reported speed is smoothed in: distanceTo of 20 over
            // 2000 millis gives 10, so with speed 12 the value 10 is used.
            return filter.smooth(Math.min(
                    nextSamp.location.distanceTo(lastSamp.location) * 1000.0 / millisDiff,
                    nextSamp.speed));
        }
    }

    private final Thread worker = new Thread(new Runnable() {
        @Override
        public void run() {

            while (!stopped) {
                if (simulating) {
                    // Set while simulating so that, once the flag drops, the next pass feeds
                    // pendingSample back exactly once.
                    flushPending = true;
                    // Pause of 1000/updateHz between simulated samples, 100 for the default 10.
                    StatisticsRecorder.sleep(1000.0 / updateHz);
                    TrackPoint sample = simulateSample();
                    processSample(sample);
                } else {
                    if (flushPending) {
                        processSample(pendingSample);
                        flushPending = false;
                    }
                    StatisticsRecorder.sleep(1.0);
                }
            }
        }
    });
    private volatile boolean stopped = false;

    private void resetTime() {
        startTime = CalendarDate.nowMillis();
    }

    private TrackPoint simulateSample() {
        long now = CalendarDate.nowMillis();
        long duration = now - startTime;
        long scaledDuration = duration * multiplier;

        // Speed 10, multiplier 2 and 5000 millis elapsed give 100; reaching the route length
        // restarts from 0.
        double distance = speed * scaledDuration / 1000.0;

        if (distance >= route.getLength()) {
            resetTime();
            distance = 0;
        }
        GeoPoint onRoute = new GeoPoint(route.getPointAt(distance));
        DistanceBearing info = route.createSession(onRoute);
        return new TrackPoint(onRoute, Double.valueOf(info.bearing), 0.0, speed, now, 5.0, true);
    }

    public TrackPoint getLastSample() {
        return lastSample;
    }

    public boolean isSimulating() {
        return simulating;
    }

    public synchronized void processSample(TrackPoint nextSamp) {
        // Real samples arriving during a simulation, or while a flush is due, do not replace the
        // sample kept for the flush.
        if (!isSimulating() && !flushPending) {
            pendingSample = nextSamp; // keep the latest value to be flushed after a simulation
        }

        // With lastSample at the origin there is nothing to compare with, so raw values pass
        // through unfiltered.
        double distance = lastSample.location.isOrigin()
                ? nextSamp.speed :
                computeDistance(distanceFilter, lastSample, nextSamp);

        double speed = lastSample.location.isOrigin()
                ? nextSamp.bearing :
                filterSpeed(speedFilter, lastSample, nextSamp);

        TrackPoint outSample = new TrackPoint(nextSamp.location, Double.valueOf(speed), distance, nextSamp.timeMillis, nextSamp.offset);

        publish(outSample);
        lastSample = outSample;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public void setPendingPosition(GeoPoint position) {
        this.pendingSample = new TrackPoint(position);
    }

    public void startSimulation(Polyline4 line, double speed, int multiplier, int updateHz) {
        if (!isSimulating()) {
            // Ignored while already simulating; the route is smoothed with two Chaikin iterations
            // before use.
            this.route = PathSmoother.chaikinSmoothPointsIterations(line, 0.75, 2);
            this.speed = speed;
            this.multiplier = multiplier;
            this.updateHz = updateHz;
            resetTime();
            this.simulating = true;
        }
    }

    public void stopSimulation() {
        if (isSimulating()) {
            // Only clears the flag; the worker thread does the flush on its next loop.
            simulating = false;
        }
    }

    @Override
    public void accept(Object input) {
        processSample((TrackPoint) input);
    }
}
