package com.obsatro.online.sdk.common.internal;

/**
 * Supplies the id under which usage is tracked.
 */
public interface TrackingId {
    String getId();
}
