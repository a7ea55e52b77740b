package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;

class ResendIssueCallback extends Yq {
    final IssueReportCallback owner;
    final cc location;
    final String description;

    ResendIssueCallback(IssueReportCallback owner, cc where, String text) {
        this.owner = owner;
        location = where;
        description = text;
    }

    @Override
    public void c(Object value) {
        onRetryConfirmed((Boolean) value);
    }

    /**
     * Yes re-sends the same location and description through reportMapError; no drops the report.
     */
    public void onRetryConfirmed(Boolean retry) {
        if (retry)
            owner.activity.reportMapError(location, description);
    }
}
