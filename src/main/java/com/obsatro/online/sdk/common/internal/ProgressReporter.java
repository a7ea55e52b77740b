package com.obsatro.online.sdk.common.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named source of change events: listeners get each new value through onResult. While paused,
 * sources skip their work.
 */
public class ProgressReporter<T> {
    private final String name;
    private final List<Callback> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean paused;

    public ProgressReporter(String name) {
        this(name, null);
    }

    /**
     * @param listener a first listener, or null
     */
    public ProgressReporter(String name, Callback listener) {
        this.name = name;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public String getName() {
        return name;
    }

    public void addListener(Callback listener) {
        listeners.add(listener);
    }

    /**
     * The listener gets no further values; one that was never added is ignored.
     */
    public void removeListener(Callback listener) {
        listeners.remove(listener);
    }

    public void removeListeners() {
        listeners.clear();
    }

    /**
     * Makes the given callback the only listener.
     */
    public void setCallback(Callback listener) {
        removeListeners();
        addListener(listener);
    }

    protected void fireChanged(T value) {
        for (Callback listener : listeners) {
            listener.onResult(value);
        }
    }

    public boolean isPaused() {
        return paused;
    }
}
