package com.obsatro.online.sdk.common.internal;

/**
 * Tells which items a list keeps when ZoneList.filter runs.
 */
public interface ItemFilter {
    boolean accept(Object item);
}
