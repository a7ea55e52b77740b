/*
 * Prompts for the ship name with next in both cases. When sharing is false, it first shows the
 * ONLY_WHEN_SHARING error and leaves the prompt to ShareOnlyCompletion.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.TaskHost;

class ShareOnlyTask extends TaskHost {

    final ApplicationActivity outer;
    /**
     * Fixed at construction, not read from the session settings as CheckSharingTask does.
     */
    final boolean sharing;
    final TaskHost next;

    ShareOnlyTask(ApplicationActivity activity, boolean isSharing, TaskHost followUp) {
        outer = activity;
        sharing = isSharing;
        next = followUp;
    }

    @Override
    public void run() {
        if (!sharing) {
            outer.showErrorWithCallback(outer.localize(Localizer.Key.ONLY_WHEN_SHARING), new ShareOnlyCompletion(this));
        } else {
            outer.promptShipName(next);
        }
    }

}
