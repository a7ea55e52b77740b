/*
 * Two-valued enum offering HIRES and LORES.
 */
package com.obsatro.online.sdk.common.internal;

public enum Resolution {
    HIRES,
    LORES
}
