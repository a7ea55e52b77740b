/*
 * Shows the REGISTERED_FOR_BRIDGE info and only then moves the map to target through
 * ZoomAndPanCompletion. It takes no follow-up task, so nothing is chained after the pan.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.TaskHost;

class ZoomAndPanTask extends TaskHost {

    final ApplicationActivity outer;
    final GeoPoint target;

    ZoomAndPanTask(ApplicationActivity activity, GeoPoint location) { outer = activity; target = location; }

    @Override
    public void run() {
        outer.showInfoThen(Localizer.Key.REGISTERED_FOR_BRIDGE, new ZoomAndPanCompletion(this));
    }

}
