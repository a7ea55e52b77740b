package com.obsatro.online.sdk.common.internal;

/**
 * The diagnostics a ResourceBase reports to; callers use no members of it.
 */
public interface Diagnostics2 {
}
