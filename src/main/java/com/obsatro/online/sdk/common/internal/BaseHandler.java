/*
 * Abstract type adding no members of its own to NullArgBase.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseHandler
        extends NullArgBase {
}
