/*
 * Holds one fixed resource id constant, set in a static initializer.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ResourceIds3 {
    public static final int resourceId;

    static {
        resourceId = 2131100193;
    }
}
