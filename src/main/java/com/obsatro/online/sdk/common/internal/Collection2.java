package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that runs listeners on the given executor once it completes.
 */
public interface Collection2 extends Future {
    void addListener(Runnable listener, Executor executor);
}
