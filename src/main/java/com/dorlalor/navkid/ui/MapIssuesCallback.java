package com.dorlalor.navkid.ui;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.if_;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.zi;

class MapIssuesCallback extends Yq {
    final w4 task;
    final NavigationActivity activity;

    MapIssuesCallback(NavigationActivity activity, w4 task) {
        this.activity = activity;
        this.task = task;
    }

    /**
     * One menu entry per issue, each opening ShowIssueTask for it; next is handed to
     * showMenuDialog.
     */
    private void showMapIssues(zi issues, w4 next) {
        Xh.t("found issues: " + issues.size());
        un parent = new un(activity.localize(Hv.a.MY_MAP_ISSUES), R.mipmap.edit_map);
        for (int i = 0; i < issues.size(); i++) {
            if_ issue = issues.l0(i);
            // Entry text is j, status text and s on the first line, then q passed through Mr.i
            // with 20.
            parent.a(new MenuItem2(issue.j + ": " + activity.getIssueStatusText(issue.k) + " " + issue.s + "\n" +
                    Mr.i(issue.q, 20), activity.getStatusIcon(issue.k), true, new ShowIssueTask(this, issue)));
        }
        activity.showMenuDialog(parent, next);
    }

    @Override
    public void c(Object value) {
        onMapIssues((zi) value);
    }

    public void onMapIssues(final zi issues) {
        // Null means the fetch failed; an empty list still opens an empty menu.
        if (issues == null) {
            Xh.t("cannot get map issues");
            activity.showSadCloudText(activity.localize(Hv.a.SOMETHING_WENT_WRONG));
        } else
            activity.runOnUi("found issues", () -> showMapIssues(issues, task));
    }
}
