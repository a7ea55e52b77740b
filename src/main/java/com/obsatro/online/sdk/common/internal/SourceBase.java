package com.obsatro.online.sdk.common.internal;

/**
 * Parent interface of ExtendedSource; callers use no members of it.
 */
public interface SourceBase {
}
