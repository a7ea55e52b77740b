/*
 * Empty abstract class declaring no fields or methods.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class SealedBase {}
