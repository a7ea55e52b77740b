/*
 * Declares a one-method interface for objects exposing a single value typed as Object.
 */
package com.obsatro.online.sdk.common.internal;

public interface ValueHolder {
   Object getValue();
}
