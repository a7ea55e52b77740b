/*
 * Empty public abstract class with no fields or methods of its own.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractMarker5 {
}
