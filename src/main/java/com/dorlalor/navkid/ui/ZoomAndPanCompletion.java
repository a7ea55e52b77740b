/*
 * Runs after the info message, centring the map on the target at zoom 15.0 and then switching the
 * camera to PANNING.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.TaskHost;

class ZoomAndPanCompletion extends TaskHost {

    final ZoomAndPanTask outerTask;

    ZoomAndPanCompletion(ZoomAndPanTask t) { outerTask = t; }

    @Override
    public void run() {
        outerTask.outer.centerOnLocation(outerTask.target, 15.0);
        outerTask.outer.setCameraMode(MapState.PANNING);
    }

}
