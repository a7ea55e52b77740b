/*
 * Runs registered PeriodicTasks from one daemon thread that the first register call starts. Each
 * round passes every task the same timestamp and then sleeps 10 ms. Register and unregister lock
 * on the class, and the thread copies the list under that lock.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the running PeriodicTasks: one daemon thread passes the current time to every registered
 * task every 10 ms, the shortest interval a PeriodicTask accepts.
 */
public final class TaskClock {
    private static final int TICK_MILLIS = 10;
    private static final List<PeriodicTask> tasks = new ArrayList<>();
    private static Thread ticker;

    private TaskClock() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static synchronized void register(PeriodicTask task) {
        tasks.add(task);
        // Only the first registration starts the thread, and unregistering the last task does not
        // stop it.
        if (ticker == null) {
            ticker = new Thread(TaskClock::tickForever, "task-clock");
            ticker.setDaemon(true);
            ticker.start();
        }
    }

    public static synchronized void unregister(PeriodicTask task) {
        tasks.remove(task);
    }

    private static void tickForever() {
        while (true) {
            List<PeriodicTask> due;
            synchronized (TaskClock.class) {
                // Because the list is copied under the lock, update may call register or
                // unregister; a task removed mid-round still gets this round's update.
                due = new ArrayList<>(tasks);
            }
            long time = now();
            for (PeriodicTask task : due) {
                try {
                    task.update(time);
                } catch (RuntimeException e) {
                    Log2.exception("periodic task " + task.getName() + " failed", e);
                }
            }
            try {
                Thread.sleep(TICK_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt ends the ticking thread.
                return;
            }
        }
    }
}
