/*
 * Abstract base that adds no members of its own to NullArgBase.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractRecord4 extends NullArgBase {
}
