/*
 * Turns a fetched MapIssueList into a menu: onResult casts the value, and onMapIssues shows an
 * error text on null or otherwise passes showMapIssues to runOnUi. showMapIssues builds one child
 * entry per issue under a parent option and opens it as a menu dialog. Choosing an entry runs
 * ShowIssueTask for that issue, and the task given to the constructor is passed on to
 * showMenuDialog.
 */
package com.dorlalor.navkid.ui;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.MapIssue;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.MapIssueList;

class MapIssuesCallback extends Callback {
    final TaskHost task;
    final NavigationActivity activity;

    MapIssuesCallback(NavigationActivity activity, TaskHost task) {
        this.activity = activity;
        this.task = task;
    }

    private void showMapIssues(MapIssueList issues, TaskHost next) {
        Log2.error("found issues: " + issues.size());
        ImageOption parent = new ImageOption(activity.localize(Localizer.Key.MY_MAP_ISSUES), R.mipmap.edit_map);
        // An empty list still opens the parent menu, just with no child entries.
        for (int i = 0; i < issues.size(); i++) {
            MapIssue issue = issues.get(i);
            // Entry text is id, status text and date on the first line, then description passed through StringUtils.truncateWithEllipsis
            // with 20.
            parent.addChild(new MenuItem2(issue.id + ": " + activity.getIssueStatusText(issue.status) + " " + issue.date + "\n" +
                    StringUtils.truncateWithEllipsis(issue.description, 20), activity.getStatusIcon(issue.status), true, new ShowIssueTask(this, issue)));
        }
        activity.showMenuDialog(parent, next);
    }

    @Override
    public void onResult(Object value) {
        onMapIssues((MapIssueList) value);
    }

    public void onMapIssues(final MapIssueList issues) {
        // A null list is treated as a failed fetch, and this path does not go through runOnUi.
        if (issues == null) {
            Log2.error("cannot get map issues");
            activity.showSadCloudText(activity.localize(Localizer.Key.SOMETHING_WENT_WRONG));
        } else
            activity.runOnUi("found issues", () -> showMapIssues(issues, task));
    }
}
