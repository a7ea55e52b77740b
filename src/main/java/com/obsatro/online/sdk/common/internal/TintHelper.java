package com.obsatro.online.sdk.common.internal;

/**
 * Abstract base of AbstractTintHelper; callers use no members of it.
 */
public abstract class TintHelper {
}
