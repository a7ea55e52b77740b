/*
 * Holds a single int resource id, assigned once in the static initializer.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ResourceIds10 {
    public static final int resourceId;

    static {
        resourceId = 2131296817;
    }
}
