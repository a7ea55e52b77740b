/*
 * Holds one check: whether a value is strictly greater than 6.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class Thresholds
{
  public static boolean exceedsSix(final double n) {
    return n > 6.0;
  }
}
