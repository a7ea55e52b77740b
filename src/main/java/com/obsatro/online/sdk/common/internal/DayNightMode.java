package com.obsatro.online.sdk.common.internal;

/**
 * Time of day for which MapStyle.createStyle picks a style.
 */
public enum DayNightMode {
    DAY,
    NIGHT
}
