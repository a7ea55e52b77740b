package com.obsatro.online.sdk.common.internal;

/**
 * What ClassAdapterLookup hands back for a class; callers use no members of it.
 */
public interface ClassAdapter {
}
