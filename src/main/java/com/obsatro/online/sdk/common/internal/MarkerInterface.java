/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.obsatro.online.sdk.common.internal;

public interface MarkerInterface {}
