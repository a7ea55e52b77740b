/*
 * Process-wide Platform, created lazily as a DefaultPlatform on the first getInstance call.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class Platform {
    private static Platform instance;

    public static Platform getInstance() {
        if (instance == null) instance = new DefaultPlatform();
        return instance;
    }
}
