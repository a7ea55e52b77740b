/*
 * Receives values through Subscriber.accept, casts them to RenderSettings and forwards them to the
 * activity's onChannelSelected, but only while isMapNotReady() is false.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Subscriber;
import com.obsatro.online.sdk.common.internal.RenderSettings;

class CameraMoveListener implements Subscriber {
    final NavigationActivity activity;

    CameraMoveListener(NavigationActivity owner) {
        activity = owner;
    }

    @Override
    public boolean isEnabled() {
        // Always reports false, though accept in this class forwards values without checking it.
        return false;
    }

    public void onCameraChange(RenderSettings render) {
        if (!activity.isMapNotReady())
            activity.onChannelSelected(render);
    }

    @Override
    public void accept(Object value) {
        // A value that is not a RenderSettings makes this cast throw ClassCastException.
        onCameraChange((RenderSettings) value);
    }
}
