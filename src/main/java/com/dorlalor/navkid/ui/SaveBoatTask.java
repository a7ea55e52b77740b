package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.w4;

/**
 * Shows the route for boat first; onSaved and next run afterwards from SaveBoatCompletion.
 */
class SaveBoatTask extends w4 {

    final ApplicationActivity outer;
    final I3 boat;
    final Yq onSaved;
    final w4 next;

    SaveBoatTask(ApplicationActivity activity, I3 savedBoat, Yq listener, w4 followUp) {
        outer = activity; boat = savedBoat; onSaved = listener; next = followUp;
    }

    @Override
    public void run() {
        outer.showRoute(boat, new SaveBoatCompletion(this));
    }

}
