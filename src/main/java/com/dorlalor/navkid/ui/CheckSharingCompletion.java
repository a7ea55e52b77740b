/*
 * Runs once the sharing error is dismissed and opens the data-sharing menu, passing the task's
 * next on.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.TaskHost;

class CheckSharingCompletion extends TaskHost {

        final CheckSharingTask outerTask;

        CheckSharingCompletion(CheckSharingTask task) { outerTask = task; }

        @Override
        public void run() {
            outerTask.outer.showDataSharingMenu(outerTask.next);
    }

    }
