/*
 * Declares a public abstract class with no fields, methods or declared supertype.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractMarker3 {}
