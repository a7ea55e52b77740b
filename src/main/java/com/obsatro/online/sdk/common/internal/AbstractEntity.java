/*
 * Provides an empty abstract class; subclasses inherit nothing from it but the type.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractEntity
{
}
