/*
 * Empty abstract base class with no fields, constructors or methods.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractSpatialBase
{
}
