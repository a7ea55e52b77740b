/*
 * A TaskHost whose run calls resumeFollowing on the activity it was built with.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.TaskHost;

class ResumeFollowingTask extends TaskHost {
    final NavigationActivity activity;

    ResumeFollowingTask(NavigationActivity owner) {
        activity = owner;
    }

    @Override
    public void run() {
        activity.resumeFollowing();
    }
}
