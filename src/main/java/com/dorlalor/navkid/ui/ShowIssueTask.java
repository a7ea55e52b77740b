/*
 * Runs when an issue is chosen from the MapIssuesCallback menu: switches the camera mode to
 * PANNING and centers on the issue at zoom 16. If the issue has a non-empty answer, it also shows
 * a dialog with the status, description, a divider line and the answer.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.MapIssue;
import com.obsatro.online.sdk.common.internal.TaskHost;

class ShowIssueTask extends TaskHost {
    final MapIssue issue;
    final MapIssuesCallback owner;

    ShowIssueTask(MapIssuesCallback callback, MapIssue item) {
        owner = callback;
        issue = item;
    }

    @Override
    public void run() {
        owner.activity.setCameraMode(MapState.PANNING);
        owner.activity.centerOnLocation(issue.location, 16);
        // A null or empty answer leaves only the camera move, with no dialog.
        if (issue.answer != null && !issue.answer.isEmpty())
            owner.activity.showIconDialog(owner.activity.getIssueStatusText(issue.status),
                    issue.description + "\n——————————————\n" + owner.activity.localize(Localizer.Key.ANSWER) + ":\n" + issue.answer, 0, null);
    }
}
