/*
 * Runs when the favourite deletion is cancelled. It leaves the favourite untouched and moves on to
 * next only when keepOpen is false.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.TaskHost;

class DeleteItemCancelTask extends TaskHost {

        final ConfirmDeleteItemTask outerTask;

        DeleteItemCancelTask(ConfirmDeleteItemTask task) {
            outerTask = task;
        }

        @Override
        public void run() {
            if (!outerTask.keepOpen) {
                TaskHost.runIfPresent(outerTask.next);
            }
        }

    }
