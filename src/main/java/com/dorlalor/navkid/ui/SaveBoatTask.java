/*
 * Shows the route for the boat and leaves the rest to SaveBoatCompletion, which reports the boat
 * to onSaved and then runs next.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.TaskHost;

class SaveBoatTask extends TaskHost {

    final ApplicationActivity outer;
    final Boat boat;
    /**
     * May be null, because SaveBoatCompletion checks it before calling.
     */
    final Callback onSaved;
    final TaskHost next;

    SaveBoatTask(ApplicationActivity activity, Boat savedBoat, Callback listener, TaskHost followUp) {
        outer = activity; boat = savedBoat; onSaved = listener; next = followUp;
    }

    @Override
    public void run() {
        outer.showRoute(boat, new SaveBoatCompletion(this));
    }

}
