/*
 * Converts milliseconds to whole seconds by truncation, passing -1 through unchanged.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class MillisConverter {

   public static int millisToSeconds(int millis) {
      return millis == -1 ? -1 : millis / 1000;
   }
}
