/*
 * Holds three integer resource identifiers as compile-time constants.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ResIds {

    public static final int layoutId = 2130968622;

    public static final int drawableId = 2130969204;

    public static final int styleId = 2130969540;

}
