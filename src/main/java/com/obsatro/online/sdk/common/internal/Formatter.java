/*
 * Turns any value into a string through its single method.
 */
package com.obsatro.online.sdk.common.internal;

public interface Formatter {
    String format(Object value);
}
