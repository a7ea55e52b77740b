package com.obsatro.online.sdk.common.internal;

import com.google.android.gms.tasks.Task;

/**
 * Called with a Play services Task once that task has completed.
 */
interface TaskListener {
    void onComplete(Task task);
}
