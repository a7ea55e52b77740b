package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.w4;

class BoatNameTask extends w4 {

    final ApplicationActivity outer;
    final w4 next;

    BoatNameTask(ApplicationActivity activity, w4 followUp) { outer = activity; next = followUp; }

    @Override
    public void run() {
        // Starts empty; the lookup and route display happen in BoatNameHandler, which carries
        // next.
        outer.showParsedTextInput(outer.localize(Hv.a.BOAT_NAME), "", new BoatNameHandler(this));
    }

}
