/*
 * An empty abstract class with no members, usable only as a supertype.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractHolder3 {}
