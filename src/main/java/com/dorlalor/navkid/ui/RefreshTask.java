/*
 * Shows a blurred overlay first and refreshes the boat only afterwards, through RefreshCompletion,
 * which carries boat and next on to refreshBoat.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.TaskHost;

class RefreshTask extends TaskHost {

    final ApplicationActivity outer;
    final Boat boat;
    final TaskHost next;

    RefreshTask(ApplicationActivity activity, Boat target, TaskHost followUp) {
        outer = activity; boat = target; next = followUp;
    }

    @Override
    public void run() {
        outer.showBlurredOverlay(new RefreshCompletion(this));
    }

}
