/*
 * Static helpers for Collection2 futures: wrap a value as an already completed future, add a
 * timeout to a pending one, or attach a callback that runs on a given executor.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class Futures extends FuturesBase {

  public static Collection2 immediate(Object value) {
    return new ImmediateFuture(value);
  }

  // The timeout is the given duration in the given unit.
  public static Collection2 withTimeout(Collection2 future, long duration, TimeUnit unit,
      ScheduledExecutorService scheduledExecutor) {
    // A future that is already done is returned as is, and only pending futures are wrapped.
    return future.isDone() ? future
        : DelayedFuture.create(future, duration, unit, scheduledExecutor);
  }

  public static void addCallback(Collection2 future, FutureCallback callback,
      Executor executor) {
    future.addListener(new FutureCallbackRunner(future, callback), executor);
  }
}
