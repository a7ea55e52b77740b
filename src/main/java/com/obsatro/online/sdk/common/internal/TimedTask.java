package com.obsatro.online.sdk.common.internal;

/**
 * This class is meant to provide a single-use or recurring call. The trigger is a timer in
 * milliseconds
 */
public class TimedTask extends NamedTask {

    // true if stopAfter is 0
    private final boolean singleShot;

    // counts the repetitions
    private final WrappingCounter counter;

    private final PeriodicTask timer;

    /**
     * A single-shot timer can be created by passing 0 as the stopAfter parameter.
     *
     * @param stopAfter     after how many repetitions to stop
     */
    public TimedTask(String name, int milliSecDelay, Runnable task, int stopAfter) {
        super(name);
        // stopAfter 0 runs the task once.
        this.singleShot = stopAfter == 0;
        this.counter = new WrappingCounter(stopAfter);
        this.timer = new PeriodicTask(
                "timed-task-" + getName(),
                new PeriodicAction() {
                    @Override
                    public void run() {
                        task.run();
                        // The task runs before the counter steps, so a throwing task skips both
                        // the step and the repeat.
                        counter.previous();
                        if (shouldRepeat())
                            repeat();
                    }
                }
                , milliSecDelay).start();
    }

    public boolean shouldRepeat() {
        if (singleShot)
            return false;
        return !counter.isZero();
    }

    /**
     * Keeps the timer going for the next repetition.
     */
    private void repeat() {
        timer.start();
    }

    public void start() {
        timer.start();
    }

    public void stop() {
        timer.stop();
    }

    public TimedTask(int milliSecDelay, Runnable task, int stopAfter) {
        this("anonymous", milliSecDelay, task, stopAfter);
    }

    /**
     * Without stopAfter the task is single-shot.
     */
    public TimedTask(int milliSecDelay, Runnable task) {
        this(milliSecDelay, task, 0);
    }
}
