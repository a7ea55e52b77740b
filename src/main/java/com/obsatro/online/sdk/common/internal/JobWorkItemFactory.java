/*
 * Wraps an Android Intent in a new JobWorkItem through one static factory method.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.job.JobWorkItem;
import android.content.Intent;

public abstract class JobWorkItemFactory {
   public static JobWorkItem createWorkItem(Intent intent) {
      return new JobWorkItem(intent);
   }
}
