/*
 * Receives the yes/no answer from IssueReportCallback's retry dialog and, on yes, resubmits the
 * same location and text through the owner activity's reportMapError.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;

class ResendIssueCallback extends Callback {
    final IssueReportCallback owner;
    final GeoPoint location;
    final String description;

    ResendIssueCallback(IssueReportCallback owner, GeoPoint where, String text) {
        this.owner = owner;
        location = where;
        description = text;
    }

    @Override
    public void onResult(Object value) {
        onRetryConfirmed((Boolean) value);
    }

    public void onRetryConfirmed(Boolean retry) {
        // A null Boolean throws NullPointerException on unboxing here; false does nothing.
        if (retry)
            owner.activity.reportMapError(location, description);
    }
}
