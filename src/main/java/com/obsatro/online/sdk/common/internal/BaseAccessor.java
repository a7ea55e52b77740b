/*
 * Empty abstract base class with no members of its own.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseAccessor {
}
