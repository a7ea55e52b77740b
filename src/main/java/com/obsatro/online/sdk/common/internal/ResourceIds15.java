/*
 * Holds a single compile-time int constant for use by other code.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Android resource identifier.
 */
public abstract class ResourceIds15 {

    public static final int resourceId = 2131820596;
}
