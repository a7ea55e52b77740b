/*
 * Handles the answer to a map-issue report: onResult casts it to Integer and hands the work to
 * activity.runOnUi, where handleReportResult either records the issue or offers a retry dialog.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.MapIssue;

class IssueReportCallback extends Callback {
    final GeoPoint location;
    final String description;
    final NavigationActivity activity;

    IssueReportCallback(NavigationActivity owner, GeoPoint where, String text) {
        activity = owner;
        location = where;
        description = text;
    }

    private void handleReportResult(Integer id, GeoPoint where, String text) {
        // Only a positive id counts as delivered; null, zero or negative ids fall through to the
        // retry dialog.
        if (id != null && id > 0) {
            activity.showInfoText(activity.localize(Localizer.Key.THANKS_MAP_ISSUE));
            // Clearing the saved draft means the next MapErrorReportTask opens its text input with
            // an empty string.
            BaseNavActivity.getPreferences().putString("issuedescription", "");
            // The issue is added to the session's mapStore with status REPORTED, the submitted
            // text and the reported location.
            BaseNavActivity.getSession().mapStore.add(new MapIssue(id, MapIssue.Status.REPORTED, "", text, null, where));
        } else {
            // When isMapVisible() is false the suffix is ". " plus the localized no-connection
            // text; otherwise it is empty.
            String suffix = BaseNavActivity.isMapVisible() ? "" : ". " + activity.localize(Localizer.Key.NO_INTERNET_CONNECTION);
            // Answering yes resends the same location and text through ResendIssueCallback.
            activity.showYesNoDialog(activity.localize(Localizer.Key.REPORT_NOT_DELIVERED_RETRY) + suffix + ". "
                    + activity.localize(Localizer.Key.RETRY) + "?", new ResendIssueCallback(this, where, text));
        }
    }

    @Override
    public void onResult(Object value) {
        onReportResult((Integer) value);
    }

    public void onReportResult(final Integer id) {
        // location and description come from the constructor, so each report callback keeps its
        // own values.
        activity.runOnUi("report issue", () -> handleReportResult(id, location, description));
    }
}
