package com.obsatro.online.sdk.common.internal;

/**
 * Abstract base of BaseLayer; callers use no members of it.
 */
public abstract class AbstractLayer {
}
