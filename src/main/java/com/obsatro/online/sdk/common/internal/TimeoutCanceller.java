/*
 * Runs as the timeout task for a DelayedFuture. When it fires, it either copies the result of a
 * delegate that has already finished, or fails the DelayedFuture with a TimeoutFailure and cancels
 * the delegate.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * Fails the future with a timeout and cancels its delegate.
 */
final class TimeoutCanceller implements Runnable {
  DelayedFuture future;

  TimeoutCanceller(DelayedFuture future) {
    this.future = future;
  }

  @Override
  public final void run() {
    DelayedFuture localFuture = future;
    if (localFuture != null) {
      Collection2 future = DelayedFuture.getDelegate(localFuture);
      if (future != null) {
        // Clearing the field before acting turns any later run into a no-op.
        this.future = null;
        if (future.isDone()) {
          localFuture.setFromFuture(future);
        } else {
          Delayed actualDelay = null;
          try {
            actualDelay = DelayedFuture.getDelayed(localFuture);
            DelayedFuture.setDelayed(localFuture, null);
            String message = "Timed out";
            try {
              if (actualDelay != null) {
                // getDelay is negative once the scheduled time has passed, so the absolute value
                // is how late this task ran. For example, -25 ms gives 25, which is above 10 and
                // gets added to the message.
                long overdueDelay = Math.abs(actualDelay.getDelay(TimeUnit.MILLISECONDS));
                if (overdueDelay > 10) {
                  message += " (timeout delayed by " + overdueDelay + " ms after scheduled time)";
                }
              }
              message += ": " + future.toString();
            } finally {
              localFuture.setException(new TimeoutFailure(message));
            }
          } finally {
            // Runs even if building the message or setting the exception throws.
            future.cancel(true);
          }
        }
      }
    }
  }
}
