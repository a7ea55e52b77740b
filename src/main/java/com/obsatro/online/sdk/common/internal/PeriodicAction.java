package com.obsatro.online.sdk.common.internal;

/**
 * The work a PeriodicTask runs on each due tick. Returning true from isFinished stops the task
 * after the current run.
 */
public abstract class PeriodicAction implements Runnable {
    @Override
    public abstract void run();

    public boolean isFinished() {
        return false;
    }
}
