/*
 * Declares an empty interface that only extends MarkerInterface.
 */
package com.obsatro.online.sdk.common.internal;

public interface ReportSource extends MarkerInterface {
}
