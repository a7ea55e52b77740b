package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;

class IssueReportCallback extends Yq {
    final cc location;
    final String description;
    final NavigationActivity activity;

    IssueReportCallback(NavigationActivity owner, cc where, String text) {
        activity = owner;
        location = where;
        description = text;
    }

    private void handleReportResult(Integer id, cc where, String text) {
        // A positive id means delivered; null, zero or a negative id counts as failed and offers a
        // retry.
        if (id != null && id > 0) {
            activity.showInfoText(activity.localize(Hv.a.THANKS_MAP_ISSUE));
            // Clears the saved description so the next report prompt starts empty.
            BaseNavActivity.getPreferences().setString("issuedescription", "");
        } else {
            // The no-connection hint is added only when the map is not visible.
            String suffix = BaseNavActivity.isMapVisible() ? "" : ". " + activity.localize(Hv.a.NO_INTERNET_CONNECTION);
            activity.showYesNoDialog(activity.localize(Hv.a.REPORT_NOT_DELIVERED_RETRY) + suffix + ". "
                    + activity.localize(Hv.a.RETRY) + "?", new ResendIssueCallback(this, where, text));
        }
    }

    @Override
    public void c(Object value) {
        onReportResult((Integer) value);
    }

    public void onReportResult(final Integer id) {
        // Result dialogs are shown through runOnUi, not on the thread that calls this.
        activity.runOnUi("report issue", () -> handleReportResult(id, location, description));
    }
}
