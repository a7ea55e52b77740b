/*
 * Abstract base that builds a BooleanSetting with both constructor arguments null.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseBuffer extends BooleanSetting {
  protected BaseBuffer() {
    super(null, null);
  }
}
