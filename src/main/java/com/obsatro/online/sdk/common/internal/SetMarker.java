package com.obsatro.online.sdk.common.internal;

/**
 * Marker interface; it adds no members to Collection2.
 */
interface SetMarker extends Collection2 {
}
