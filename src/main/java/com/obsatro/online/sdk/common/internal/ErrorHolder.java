/*
 * An abstract base whose subclasses expose a Throwable through a protected getter.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ErrorHolder {
  protected ErrorHolder() {}

  protected abstract Throwable getThrowable();
}
