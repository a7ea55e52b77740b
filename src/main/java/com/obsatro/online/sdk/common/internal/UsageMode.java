/*
 * Two constants, RECREATION and PROFESSIONAL, with no fields or methods.
 */
package com.obsatro.online.sdk.common.internal;

public enum UsageMode {
  RECREATION,
  PROFESSIONAL;
}
