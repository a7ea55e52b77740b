/*
 * An empty abstract class with no members, state or behavior.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class Marker2 {
}
