/*
 * The constructor starts a thread that sets a flag after each StatisticsRecorder.sleep(period)
 * until stop is called, and consumeTick reads and clears that flag under the same lock as the
 * setter.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * 
 * Helper for periodically executed tasks
 * 
 */
public class PeriodicFlag {

    private boolean ticked;
    private volatile boolean stopped;
    private final TaskHost tickSource = null;

    public PeriodicFlag(final int period) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    StatisticsRecorder.sleep(period);
                    markTick();
                }
            }
        }).start();
    }

    private synchronized void markTick() {
        ticked = true;
    }

    /**
     * Any number of ticks since the previous call collapse into a single true.
     */
    public synchronized boolean consumeTick() {
        boolean old = ticked;
        ticked = false;
        return old;
    }

    public void stop() {
        stopped = true;
    }

}
