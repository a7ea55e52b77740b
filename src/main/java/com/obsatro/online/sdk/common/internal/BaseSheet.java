/*
 * Public abstract subtype of NullArgBase that declares no members of its own.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseSheet
extends NullArgBase {
}
