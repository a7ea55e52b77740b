/*
 * Empty abstract class with no members; subclasses inherit nothing from it.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractBase6 {}
