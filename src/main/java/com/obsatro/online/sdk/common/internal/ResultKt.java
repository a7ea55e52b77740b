/*
 * Helpers for results held as plain Objects. failure wraps a Throwable, after a non-null check, in
 * Result.Failure. throwOnFailure rethrows the Throwable stored in such a Failure and does nothing
 * for any other value, including null.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ResultKt {
  public static final void throwOnFailure(Object result) throws Throwable {
    if (result instanceof Result.Failure) {
      throw ((Result.Failure) result).exception;
    }
  }

  public static final Object failure(Throwable exception) {
    Preconditions2.checkNotNull(exception, "exception");
    return new Result.Failure(exception);
  }
}
