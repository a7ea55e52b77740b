/*
 * Two fixed integer view resource identifiers.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ResourceIds8 {
    public static final int firstViewId = 2131296525;
    public static final int secondViewId = 2131296663;
}
