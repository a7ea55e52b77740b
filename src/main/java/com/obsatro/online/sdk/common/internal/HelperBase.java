package com.obsatro.online.sdk.common.internal;

/**
 * Abstract base of BaseHelper; callers use no members of it.
 */
public abstract class HelperBase {
}
