/*
 * Receives the text typed into MapErrorReportTask's input and, when it is not null, submits it
 * with that task's location through reportMapError; a null result submits nothing.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Callback;

class IssueTextCallback extends Callback {
    final MapErrorReportTask owner;

    IssueTextCallback(MapErrorReportTask task) {
        owner = task;
    }

    @Override
    public void onResult(Object value) {
        onTextReceived((String) value);
    }

    public void onTextReceived(String description) {
        if (description != null) {
            owner.activity.reportMapError(owner.location, description);
        }
    }
}
