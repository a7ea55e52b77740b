/*
 * Starts a map-error report at a given location by checking preconditions in order: if the map is
 * not visible, a no-connection message appears; a zoom level below 14 asks the user to zoom in;
 * otherwise a text input opens, prefilled with the saved draft.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.TaskHost;

class MapErrorReportTask extends TaskHost {
    final GeoPoint location;
    final NavigationActivity activity;

    MapErrorReportTask(NavigationActivity owner, GeoPoint where) {
        activity = owner;
        location = where;
    }

    @Override
    public void run() {
        if (!BaseNavActivity.isMapVisible())
            activity.showSadCloudText(activity.localize(Localizer.Key.NO_INTERNET_CONNECTION));
        else if (BaseNavActivity.getSession().getZoomLevel() < 14)
            activity.showInfoText(activity.localize(Localizer.Key.PLEASE_ZOOM_IN));
        else {
            // The draft stored under "issuedescription" is cleared by IssueReportCallback after a
            // successful report.
            String saved = BaseNavActivity.getPreferences().getString("issuedescription", "");
            // IssueTextCallback later reads this task's location and activity when the text comes
            // back.
            activity.showTextInput(activity.localize(Localizer.Key.EXPLAIN_MAP_ERROR), saved, new IssueTextCallback(this));
        }
    }
}
