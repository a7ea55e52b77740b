package com.obsatro.online.sdk.common.internal;

/**
 * Smoothens raw gps signal. The results are signalled via output.
 */
public class PositionProcessor extends BaseServer implements Subscriber {
    private ExponentialSmoother distanceFilter = new ExponentialSmoother(0.33D);
    private ValueFilter speedFilter = new ValueFilter(0.33D);
    private LocationSample lastSample = new LocationSample();

    /**
     * Latest sample received outside a simulation, processed again once a simulation has stopped.
     */
    private LocationSample pendingSample = new LocationSample();
    private boolean simulating = false;
    private boolean flushPending = false;
    private Polyline4 route;
    private double speed;
    private int multiplier;
    private long startTime;
    private int updateHz = 10;

    public PositionProcessor() {
        super("positionprocessor", new LocationSample());
        worker.start();
    }

    /**
     * @param filter filter to apply
     * @param prev   previous sample
     * @param next   next sample
     * @return output
     */
    public static double filterSpeed(ValueFilter filter, LocationSample prev, LocationSample next) {
        if (next.simulated == false &&
                prev.simulated == true) {
            return filter.current();
        } else if (next.simulated == true &&
                prev.simulated == false) {
            filter.reset();
            return filter.update(next.heading);
        } else if (next.gpsSpeed < 1.0) {
            return filter.current();
        } else {
            return filter.update(next.heading);
        }
    }

    private static double computeDistance(ExponentialSmoother filter, LocationSample lastSamp, LocationSample nextSamp) {
        long millisDiff = nextSamp.timeMillis - lastSamp.timeMillis;
        if (millisDiff <= 0) {
            Log2.error("Time diff between GPS samples is negative:" + millisDiff);
            return 0;
        } else if (lastSamp.position.isOrigin()) {
            return filter.smooth(nextSamp.speed);
        } else {
            return filter.smooth(Math.min(
                    nextSamp.position.distanceTo(lastSamp.position) * 1000.0 / millisDiff,
                    nextSamp.speed));
        }
    }

    private final Thread worker = new Thread(new Runnable() {
        @Override
        public void run() {

            while (!stopped) {
                if (simulating) {
                    flushPending = true;
                    StatisticsRecorder.pause(1000.0 / updateHz);
                    LocationSample sample = simulateSample();
                    processSample(sample);
                } else {
                    if (flushPending) {
                        processSample(pendingSample);
                        flushPending = false;
                    }
                    StatisticsRecorder.idle(1.0);
                }
            }
        }
    });
    private volatile boolean stopped = false;

    private void resetTime() {
        startTime = CalendarDate.nowMillis();
    }

    private LocationSample simulateSample() {
        long now = CalendarDate.nowMillis();
        long duration = now - startTime;
        long scaledDuration = duration * multiplier;

        double distance = speed * scaledDuration / 1000.0;

        if (distance >= route.getLength()) {
            resetTime();
            distance = 0;
        }
        GeoPoint onRoute = new GeoPoint(route.getPointAt(distance));
        DistanceBearing info = route.createSession(onRoute);
        return new LocationSample(onRoute, Double.valueOf(info.bearing), 0.0, speed, now, 5.0, true);
    }

    public LocationSample getLastSample() {
        return lastSample;
    }

    public boolean isSimulating() {
        return simulating;
    }

    public void processSample(LocationSample nextSamp) {
        if (!isSimulating() && !flushPending) {
            pendingSample = nextSamp; // keep the latest value to be flushed after a simulation
        }

        double distance = lastSample.position.isOrigin()
                ? nextSamp.speed :
                computeDistance(distanceFilter, lastSample, nextSamp);

        double speed = lastSample.position.isOrigin()
                ? nextSamp.heading :
                filterSpeed(speedFilter, lastSample, nextSamp);

        LocationSample outSample = new LocationSample(nextSamp.position, Double.valueOf(speed), distance, nextSamp.timeMillis, nextSamp.accuracy);

        publish(outSample);
        lastSample = outSample;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public void setPendingPosition(GeoPoint position) {
        this.pendingSample = new LocationSample(position);
    }

    public void startSimulation(Polyline4 line, double speed, int multiplier, int updateHz) {
        if (!isSimulating()) {
            this.route = PathSmoother.chaikinSmoothPointsIterations(line, 0.75, 2);
            this.speed = speed;
            this.multiplier = multiplier;
            this.simulating = true;
            this.updateHz = updateHz;
            resetTime();
        }
    }

    public void stopSimulation() {
        if (isSimulating()) {
            simulating = false;
        }
    }

    @Override
    public void accept(Object input) {
        processSample((LocationSample) input);
    }
}
