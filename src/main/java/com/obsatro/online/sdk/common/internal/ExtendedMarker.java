/*
 * Marker interface that extends MarkerInterface and adds no members.
 */
package com.obsatro.online.sdk.common.internal;

public interface ExtendedMarker extends MarkerInterface {
}
