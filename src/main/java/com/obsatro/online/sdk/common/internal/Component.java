package com.obsatro.online.sdk.common.internal;

/**
 * Abstract base of ComponentBase; callers use no members of it.
 */
public abstract class Component {
}
