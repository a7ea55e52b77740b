package com.obsatro.online.sdk.common.internal;

/**
 * A named unit of work, handed around as "what to do next". The name tells where the task came
 * from; unnamed tasks are named after their class.
 */
public abstract class TaskHost implements Runnable {
    private final String source;

    public TaskHost() {
        this(null);
    }

    public TaskHost(String source) {
        this.source = source != null ? source : getClass().getName();
    }

    public String getSource() {
        return source;
    }

    @Override
    public abstract void run();

    /**
     * Runs the task if there is one.
     */
    public static void runIfPresent(Runnable task) {
        if (task != null) {
            task.run();
        }
    }
}
