/*
 * Lists two map layers, POIS and LABELS, in that ordinal order.
 */
package com.obsatro.online.sdk.common.internal;

public enum MapLayer {
    POIS,
    LABELS
}
