package com.obsatro.online.sdk.common.internal;

/**
 * Defaults for reading protocol messages.
 */
abstract class InputDefaults {
    /**
     * Largest message size accepted by default.
     */
    static final int LIMIT = Integer.MAX_VALUE;
}
