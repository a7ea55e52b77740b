/*
 * Empty abstract class with no members, serving only as a shared supertype.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractHolder {
}
