/*
 * Supplies the system clock's current time, in milliseconds since the Unix epoch.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Wall-clock time in milliseconds.
 */
public class DefaultTimeSource implements TimeSource3 {
    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }
}
