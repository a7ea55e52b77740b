/*
 * Nine placement positions: the center, four corners and four edges.
 */
package com.obsatro.online.sdk.common.internal;

public enum Anchor {

    CENTER,
    TOP_LEFT,
    TOP,
    TOP_RIGHT,
    LEFT,
    BOTTOM_LEFT,
    BOTTOM,
    BOTTOM_RIGHT,
    RIGHT;
}
