/*
 * Wraps each queued task so that its end, normal or thrown, starts the next queued task; active
 * stays set while a task is running or waiting to run.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs tasks one at a time in the order they were given, each on ThreadPools.defaultExecutor.
 */
public class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    @Override
    public synchronized void execute(final Runnable task) {
        tasks.offer(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    // Runs even when the task throws, so one failing task does not stop the tasks
                    // queued after it.
                    scheduleNext();
                }
            }
        });
        // Only a task given to an idle executor starts the chain; later tasks wait until the
        // running task ends and starts the next.
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            ThreadPools.defaultExecutor.execute(active);
        }
    }
}
