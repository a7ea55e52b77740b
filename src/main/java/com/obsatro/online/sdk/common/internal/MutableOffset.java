/*
 * Reusable horizontal and vertical offset pair, zeroed on construction and by reset.
 */
package com.obsatro.online.sdk.common.internal;

public class MutableOffset {
    public double horizontal;
    public double vertical;

    public MutableOffset() {
        reset();
    }

    public void reset() {
        horizontal = 0;
        vertical = 0;
    }
}
