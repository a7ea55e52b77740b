/*
 * Holds one fixed int resource identifier, set in a static initializer.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ResourceIds5 {
    public static final int RESOURCE_ID;

    static {
        RESOURCE_ID = 2131230838;
    }
}
