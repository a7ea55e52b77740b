/*
 * Eight named map states, with no fields or behaviour attached.
 */
package com.obsatro.online.sdk.common.internal;

public enum MapState {
    CHASING_SHIP,
    FOLLOWING,
    PANNING,
    PLANNING,
    SHOWING_ROUTE,
    STEPPING,
    SEARCHING,
    SHOWING_SEARCH_RESULT
}
