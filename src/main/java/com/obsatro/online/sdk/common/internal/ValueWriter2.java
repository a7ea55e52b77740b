package com.obsatro.online.sdk.common.internal;

/**
 * The context an Encoder writes an object through.
 */
public interface ValueWriter2 {
}
