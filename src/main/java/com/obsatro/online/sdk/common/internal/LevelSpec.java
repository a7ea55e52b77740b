/*
 * Integer setting whose constructor rejects any level outside 0 to 5 inclusive.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class LevelSpec extends IntSetting {
    public LevelSpec(String str, int i) {
        super(str, i);
        // The super call runs first, so an out-of-range value such as 6 fails only after the
        // parent constructor has run.
        if (i < 0 || i > 5) {
            throw new IllegalArgumentException("level shoule be 0..5: " + i);
        }
    }
}
