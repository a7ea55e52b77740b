/*
 * Abstract runnable command; create returns a DefaultLauncher built from an Identified object and
 * its settings.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class Launcher {
    public static Launcher create(Identified identified) {
        return new DefaultLauncher(identified, ((Settings2)identified).getSettings());
    }

    public abstract void execute();
}
