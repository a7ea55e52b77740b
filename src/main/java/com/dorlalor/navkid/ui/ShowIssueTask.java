package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.if_;
import com.obsatro.online.sdk.common.internal.w4;

class ShowIssueTask extends w4 {
    final if_ issue;
    final MapIssuesCallback owner;

    ShowIssueTask(MapIssuesCallback callback, if_ item) {
        owner = callback;
        issue = item;
    }

    @Override
    public void run() {
        // Panning mode is set before centering on the issue at zoom 16.
        owner.activity.setCameraMode(Jj.PANNING);
        owner.activity.centerOnLocation(issue.n, 16);
        // The answer dialog appears only for a non-empty answer; otherwise the map just centers.
        if (issue.r != null && !issue.r.isEmpty())
            owner.activity.showIconDialog(owner.activity.getIssueStatusText(issue.k),
                    issue.q + "\n——————————————\n" + owner.activity.localize(Hv.a.ANSWER) + ":\n" + issue.r, 0, null);
    }
}
