/*
 * Base class for result handlers. Subclasses implement onResult, onFinish does nothing by default,
 * and onError logs the exception through Log2.
 */
package com.obsatro.online.sdk.common.internal;

abstract public class Callback<T> {
    private boolean cancelled;
    public final String name;

    abstract public void onResult(T r);

    public Callback(String name) {
        this.name = name;
    }

    public Callback() {
        this("nn");
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void onFinish() {
    }

    public void onError(Exception e) {
        Log2.exceptionWithMessageAt("error in callback", e, 1);
    }

}
