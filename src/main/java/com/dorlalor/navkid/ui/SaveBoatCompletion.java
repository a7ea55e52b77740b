/*
 * Runs after showRoute finishes. It hands the boat to onSaved when a listener was given, then
 * continues to next, so the listener fires before next.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.TaskHost;

class SaveBoatCompletion extends TaskHost {

        final SaveBoatTask outerTask;

        SaveBoatCompletion(SaveBoatTask task) {
            outerTask = task;
        }

        @Override
        public void run() {
            if (outerTask.onSaved != null) outerTask.onSaved.onResult(outerTask.boat);
            TaskHost.runIfPresent(outerTask.next);
        }

    }
