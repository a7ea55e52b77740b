package com.obsatro.online.sdk.common.internal;

/**
 * Abstract base of AbstractSupport2; callers use no members of it.
 */
public abstract class SupportBase {
}
