package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.w4;

class ZoomAndPanTask extends w4 {

    final ApplicationActivity outer;
    final cc target;

    ZoomAndPanTask(ApplicationActivity activity, cc location) { outer = activity; target = location; }

    @Override
    public void run() {
        // The camera moves only in ZoomAndPanCompletion, which showInfoThen receives as its
        // follow-up.
        outer.showInfoThen(Hv.a.REGISTERED_FOR_BRIDGE, new ZoomAndPanCompletion(this));
    }

}
