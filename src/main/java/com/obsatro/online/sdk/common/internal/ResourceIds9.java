/*
 * Holds one compile-time int constant, viewTagKey, with no behavior.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ResourceIds9 {
    public static final int viewTagKey = 2131296815;
}
