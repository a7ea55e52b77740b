package com.obsatro.online.sdk.common.internal;

/**
 * Holds a single fixed id assigned once in the static initializer.
 */
public abstract class ResourceIds2 {
    // Android resource id of the application package
    public static final int resourceId;

    static {
        resourceId = 2130969610;
    }
}
