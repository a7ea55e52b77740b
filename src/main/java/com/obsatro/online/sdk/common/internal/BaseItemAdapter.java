package com.obsatro.online.sdk.common.internal;

/**
 * Abstract base of ListItemBase; callers use no members of it.
 */
public abstract class BaseItemAdapter {
}
