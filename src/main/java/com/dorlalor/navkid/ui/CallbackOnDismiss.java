/*
 * Posts a task when an alert closes without its OK button. showAlertDialog shares one
 * AtomicBoolean between this listener and the OK handler, and the OK handler sets it first, so the
 * task runs once either way.
 */
package com.dorlalor.navkid.ui;

import android.content.DialogInterface;

import com.obsatro.online.sdk.common.internal.TaskHost;

import java.util.concurrent.atomic.AtomicBoolean;

class CallbackOnDismiss implements DialogInterface.OnDismissListener {
    final DialogActivity activity;
    final AtomicBoolean confirmed;
    final TaskHost task;

    CallbackOnDismiss(DialogActivity activity, AtomicBoolean confirmed, TaskHost task) {
        this.activity = activity;
        this.confirmed = confirmed;
        this.task = task;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        if (!this.confirmed.get()) {
            this.activity.postTask(this.task);
        }
    }
}
