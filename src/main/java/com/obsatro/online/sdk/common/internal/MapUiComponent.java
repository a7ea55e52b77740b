package com.obsatro.online.sdk.common.internal;

/**
 * Marks a view that is laid out over the map screen (BaseMapLayout and its subclasses).
 */
public interface MapUiComponent {
}
