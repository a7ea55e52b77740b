package com.obsatro.online.sdk.common.internal;

/**
 * Abstract and holding only a static method, it is never instantiated directly.
 */
public abstract class LifecycleHooks {

  // Intentionally does nothing.
  public static void init() {
  }
}
