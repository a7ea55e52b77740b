package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.w4;

class CheckSharingTask extends w4 {

    final ApplicationActivity outer;
    final w4 next;

    CheckSharingTask(ApplicationActivity activity, w4 followUp) { outer = activity; next = followUp; }


    @Override
    public void run() {
        // Blocks only when sharing is enabled but inactive; when sharing is disabled, next
        // continues as if active.
        if (BaseNavActivity.getSession().sharing.isEnabled()) {
            if (!BaseNavActivity.getSession().sharing.isActive()) {
                outer.showErrorWithCallback(outer.localize(Hv.a.ONLY_WHEN_SHARING), new CheckSharingCompletion(this));
                return;
            }
        }
        w4.a(next);
    }

}
