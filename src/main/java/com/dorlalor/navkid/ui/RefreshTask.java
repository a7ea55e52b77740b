package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.w4;

class RefreshTask extends w4 {

    final ApplicationActivity outer;
    final I3 boat;
    final w4 next;

    RefreshTask(ApplicationActivity activity, I3 target, w4 followUp) {
        outer = activity; boat = target; next = followUp;
    }

    @Override
    public void run() {
        // The refresh and next are passed on through RefreshCompletion, which showBlurredOverlay
        // receives.
        outer.showBlurredOverlay(new RefreshCompletion(this));
    }

}
