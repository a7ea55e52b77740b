/*
 * Base whose constructor passes null for both KeyedValue constructor arguments.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class NullArgBase extends KeyedValue {

  protected NullArgBase() {
    super(null, null);
  }
}
