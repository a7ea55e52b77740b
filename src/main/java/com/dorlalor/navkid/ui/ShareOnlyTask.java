package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.w4;

class ShareOnlyTask extends w4 {

    final ApplicationActivity outer;
    final boolean sharing;
    final w4 next;

    ShareOnlyTask(ApplicationActivity activity, boolean isSharing, w4 followUp) {
        outer = activity;
        sharing = isSharing;
        next = followUp;
    }

    @Override
    public void run() {
        // Both branches end in the ship-name prompt with next; when not sharing, an error is shown
        // first.
        if (!sharing) {
            outer.showErrorWithCallback(outer.localize(Hv.a.ONLY_WHEN_SHARING), new ShareOnlyCompletion(this));
        } else {
            outer.promptShipName(next);
        }
    }

}
