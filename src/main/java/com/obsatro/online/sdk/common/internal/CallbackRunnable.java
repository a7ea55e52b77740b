/*
 * Wraps a TaskHost as a CachedValue keyed by id and the task's source; run requests the value,
 * whose provider runs the task and yields 1.
 */
package com.obsatro.online.sdk.common.internal;

public class CallbackRunnable extends CachedValue implements Runnable {
    public CallbackRunnable(final int id, final TaskHost task) {
        super(task.getSource(), id, new ValueProvider2() {
            public Integer getValue() {
                task.run();
                return 1;
            }
        });
    }

    public void run() {
        this.getValue();
    }
}
