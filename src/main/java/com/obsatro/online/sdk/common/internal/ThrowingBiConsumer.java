package com.obsatro.online.sdk.common.internal;

import java.io.IOException;

/**
 * Represents an operation which accepts two input arguments and returns no result, possibly
 * throwing an {@link IOException}.
 */
public interface ThrowingBiConsumer {

    /**
     * Unlike PairConsumer, callers must handle or pass on the IOException.
     */
    void accept(Object t, Object u) throws IOException;

}
