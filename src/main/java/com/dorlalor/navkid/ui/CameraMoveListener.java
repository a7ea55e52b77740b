package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.fh;
import com.obsatro.online.sdk.common.internal.zr;

class CameraMoveListener implements fh {
    final NavigationActivity activity;

    CameraMoveListener(NavigationActivity owner) {
        activity = owner;
    }

    @Override
    public boolean j() {
        return false;
    }

    /**
     * Forwards camera renders to onChannelSelected only once the map is ready.
     */
    public void onCameraChange(zr render) {
        if (!activity.isMapNotReady())
            activity.onChannelSelected(render);
    }

    @Override
    public void r(Object value) {
        onCameraChange((zr) value);
    }
}
