package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.TaskHost;

class BoatNameHandler extends Callback {

        final BoatNameTask outerTask;

        BoatNameHandler(BoatNameTask task) {outerTask = task;}

        @Override
        public void onResult(Object result) {
            String s = (String) result;
            this.onBoatNameEntered(s);
        }

        public void onBoatNameEntered(String s) {
            // A null result skips creating the boat and its editor and goes straight to next; otherwise
            // showRoute receives next.
            if (s != null) {
                Boat boat = BaseNavActivity.getBoatStore().addBoat(s);
                outerTask.outer.showRoute(boat, outerTask.next);
            } else {
                TaskHost.runIfPresent(outerTask.next);
            }
        }

    }
