/*
 * Empty abstract class declaring no fields or methods; subclasses supply everything.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractToken {}
