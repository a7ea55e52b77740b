/*
 * Contract supplying a time reading as a long.
 */
package com.obsatro.online.sdk.common.internal;

public interface TimeSource3 {
    long getTime();
}
