package com.obsatro.online.sdk.common.internal;

/**
 * A named source that holds its latest value and hands each newly published value to its
 * listeners (see ProgressReporter).
 */
public class BaseServer<T> extends ProgressReporter<T> {
    public final String name;
    private T value;

    /**
     * An unnamed source gets an empty name, as unnamed filters do.
     */
    public BaseServer() {
        this("");
    }

    public BaseServer(String name) {
        this(name, null);
    }

    public BaseServer(String name, T initialValue) {
        super(name);
        this.name = name;
        this.value = initialValue;
    }

    public T getValue() {
        return value;
    }

    public void publish(T value) {
        this.value = value;
        fireChanged(value);
    }

    /**
     * Stops the source: its listeners are dropped and get no further values.
     */
    public void stop() {
        removeListeners();
    }

    /**
     * Tells the listeners how far a job has got, as a ProgressValue. The held value stays.
     */
    @SuppressWarnings("unchecked")
    public void reportProgress(int percent) {
        fireChanged((T) new ProgressValue(percent));
    }
}
