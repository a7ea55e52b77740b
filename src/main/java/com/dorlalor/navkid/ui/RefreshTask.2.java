package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.w4;

class RefreshTask extends w4 {
    final NavigationActivity activity;

    RefreshTask(NavigationActivity owner) {
        activity = owner;
    }

    @Override
    public void run() {
        // Runs resumeFollowing when executed; holds no state beyond the activity.
        activity.resumeFollowing();
    }
}
