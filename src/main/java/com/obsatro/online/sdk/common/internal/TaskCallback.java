/*
 * Single-method interface that receives a Google Play services Task in onComplete.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.tasks.Task;

public interface TaskCallback {

    void onComplete(Task task);
}
