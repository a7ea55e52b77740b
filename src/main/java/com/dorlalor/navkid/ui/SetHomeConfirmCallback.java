package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Yq;

class SetHomeConfirmCallback extends Yq {
    final SetHomeTask owner;

    SetHomeConfirmCallback(SetHomeTask task) {
        owner = task;
    }

    @Override
    public void c(Object value) {
        onConfirmed((Boolean) value);
    }

    /**
     * Saves home only on yes, then logs it, redraws the markers and recenters at the current
     * camera zoom.
     */
    public void onConfirmed(Boolean sure) {
        if (sure) {
            owner.activity.getFavouriteStore()
                    .c1(owner.location, owner.activity.localize(Hv.a.HOME));
            BaseNavActivity.getLogger().track("sethome", owner.activity.getFavouriteStore().Z0().Q());
            // Markers are re-added after the store changes so the new home shows.
            owner.activity.addMapMarkers();
            owner.activity.centerOnLocation(owner.location, owner.activity.getCameraZoom());
        }
    }
}
