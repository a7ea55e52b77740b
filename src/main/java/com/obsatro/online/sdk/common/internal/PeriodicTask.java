/*
 * Runs an action repeatedly, at least interval apart, driven by update calls from TaskClock while
 * the task is registered. start registers and stop unregisters, each only when the running flag
 * changes. The task stops itself once the action reports that it is finished.
 */
package com.obsatro.online.sdk.common.internal;

public class PeriodicTask extends NamedTask {

    private final PeriodicAction action;
    private final int interval;
    private long nextRunTime;
    private boolean running;

    public PeriodicTask(String name, PeriodicAction action, int interval) {
        super(name);
        this.action = action;
        // Intervals below 10 are raised to 10, so 5 becomes 10 and a warning is logged.
        this.interval = Math.max(interval, 10);
        if(this.interval != interval) {
            Log2.warn("interval time too short, clipped to 10: " + interval);
        }

        // The first due time is set at construction, not at start.
        this.nextRunTime = TaskClock.now() + (long)this.interval;
    }

    public int getInterval() {
        return this.interval;
    }

    public void update(long time) {
        if(this.running) {
            if(time >= this.nextRunTime) {
                // The next due time counts from the time passed in, so a late update pushes later
                // runs back instead of causing catch-up runs.
                this.nextRunTime = time + (long)this.interval;
                this.action.run();
                if(this.action.isFinished()) {
                    this.stop();
                }
            }
        }
    }

    public PeriodicTask start() {
        if(!this.running) {
            this.running = true;
            TaskClock.register(this);
        }

        return this;
    }

    public PeriodicTask stop() {
        if(this.running) {
            this.running = false;
            TaskClock.unregister(this);
        }

        return this;
    }

    public int getElapsedTime() {
        // Negative while the next run is still ahead: with interval 100, a call 30 after
        // scheduling gives -70.
        return (int)(TaskClock.now() - this.nextRunTime);
    }


}
