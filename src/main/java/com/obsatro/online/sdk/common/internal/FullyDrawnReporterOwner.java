package com.obsatro.online.sdk.common.internal;

/**
 * A scope (activity) that reports when its UI is fully drawn; stored as a view tag by
 * FullyDrawnViews.
 */
public interface FullyDrawnReporterOwner {
}
