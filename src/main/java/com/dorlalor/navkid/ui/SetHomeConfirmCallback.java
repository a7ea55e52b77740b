/*
 * Completes the set-home flow started by SetHomeTask: on a yes answer it stores the task's
 * location as home under the localized home label, logs the stored home location, refreshes the
 * map markers and centers there at the current camera zoom.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Callback;

class SetHomeConfirmCallback extends Callback {
    final SetHomeTask owner;

    SetHomeConfirmCallback(SetHomeTask task) {
        owner = task;
    }

    @Override
    public void onResult(Object value) {
        onConfirmed((Boolean) value);
    }

    public void onConfirmed(Boolean sure) {
        if (sure) {
            owner.activity.getStatistics()
                    .setHome(owner.location, owner.activity.localize(Localizer.Key.HOME));
            // Logs getHomeLocation() as read back after setHome, not owner.location directly.
            BaseNavActivity.getLogger().logPayload("sethome", owner.activity.getStatistics().getHomeLocation().toKeyValues());
            owner.activity.addMapMarkers();
            owner.activity.centerOnLocation(owner.location, owner.activity.getCameraZoom());
        }
    }
}
