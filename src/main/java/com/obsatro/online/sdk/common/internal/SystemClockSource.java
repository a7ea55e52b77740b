/*
 * Supplies milliseconds since boot, counting deep sleep, from SystemClock.elapsedRealtime.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.SystemClock;

public class SystemClockSource implements TimeSource3 {
   @Override
   public long getTime() {
      return SystemClock.elapsedRealtime();
   }
}
