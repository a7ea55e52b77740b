/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractMarkerA2 {
}
