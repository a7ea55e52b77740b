/*
 * Runs once the not-sharing error is dismissed and goes on to prompt for the ship name with next.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.TaskHost;

class ShareOnlyCompletion extends TaskHost {

    final ShareOnlyTask outerTask;

    ShareOnlyCompletion(ShareOnlyTask t) { outerTask = t; }

    @Override
    public void run() {
        outerTask.outer.promptShipName(outerTask.next);
}

}
