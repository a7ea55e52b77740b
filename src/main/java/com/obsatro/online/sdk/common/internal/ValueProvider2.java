/*
 * Single-method interface whose getValue returns an untyped Object.
 */
package com.obsatro.online.sdk.common.internal;

public interface ValueProvider2 {

    Object getValue();
}
