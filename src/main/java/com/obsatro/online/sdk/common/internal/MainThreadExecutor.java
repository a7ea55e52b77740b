/*
 * Declares an abstract thread check and two ways to submit a Runnable; subclasses supply all
 * behavior.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class MainThreadExecutor {

    public abstract boolean isMainThread();
    public abstract void execute(Runnable runnable);
    public abstract void post(Runnable runnable);
}
