/*
 * Goes straight to next unless sharing is enabled while location sharing is off. In that case it
 * shows the ONLY_WHEN_SHARING error, and CheckSharingCompletion opens the data-sharing menu.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.TaskHost;

class CheckSharingTask extends TaskHost {

    final ApplicationActivity outer;
    final TaskHost next;

    CheckSharingTask(ApplicationActivity activity, TaskHost followUp) { outer = activity; next = followUp; }


    @Override
    public void run() {
        if (BaseNavActivity.getSession().settings.isSharingEnabled()) {
            if (!BaseNavActivity.getSession().settings.isLocationSharing()) {
                outer.showErrorWithCallback(outer.localize(Localizer.Key.ONLY_WHEN_SHARING), new CheckSharingCompletion(this));
                // Without this return, next would run now as well as later through the
                // data-sharing menu.
                return;
            }
        }
        TaskHost.runIfPresent(next);
    }

}
