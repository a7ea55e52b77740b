/*
 * Holds one private static flag, exposed read-only through isEnabled. As a boolean field it starts
 * false.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class Toggles {
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
