package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.w4;

class BoatNameHandler extends Yq {

        final BoatNameTask outerTask;

        BoatNameHandler(BoatNameTask task) {outerTask = task;}

        @Override
        public void c(Object result) {
            String s = (String) result;
            this.onBoatNameEntered(s);
        }

        public void onBoatNameEntered(String s) {
            // A null result skips the boat lookup and route and goes straight to next; otherwise
            // showRoute receives next.
            if (s != null) {
                I3 boat = BaseNavActivity.getBoatStore().findBoat(s);
                outerTask.outer.showRoute(boat, outerTask.next);
            } else {
                w4.a(outerTask.next);
            }
        }

    }
