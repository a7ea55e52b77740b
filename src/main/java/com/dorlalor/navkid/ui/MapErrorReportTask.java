package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.w4;

class MapErrorReportTask extends w4 {
    final cc location;
    final NavigationActivity activity;

    MapErrorReportTask(NavigationActivity owner, cc where) {
        activity = owner;
        location = where;
    }

    @Override
    public void run() {
        // Checks run in order: map not visible first, then zoom below 14, and only then the text
        // prompt.
        if (!BaseNavActivity.isMapVisible())
            activity.showSadCloudText(activity.localize(Hv.a.NO_INTERNET_CONNECTION));
        else if (BaseNavActivity.getSession().zoom < 14)
            activity.showInfoText(activity.localize(Hv.a.PLEASE_ZOOM_IN));
        else {
            // Prefills the prompt with the saved description, which is reset to empty after a
            // successful report.
            String saved = BaseNavActivity.getPreferences().getString("issuedescription", "");
            activity.showTextInput(activity.localize(Hv.a.EXPLAIN_MAP_ERROR), saved, new IssueTextCallback(this));
        }
    }
}
