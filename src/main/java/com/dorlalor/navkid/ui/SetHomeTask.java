package com.dorlalor.navkid.ui;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.w4;

class SetHomeTask extends w4 {
    final cc location;
    final NavigationActivity activity;

    SetHomeTask(NavigationActivity owner, cc where) {
        activity = owner;
        location = where;
    }

    @Override
    public void run() {
        // Asks for confirmation with the home marker icon; home is saved only on a yes in
        // SetHomeConfirmCallback.
        activity.showYesNo(activity.localize(Hv.a.SURE), new SetHomeConfirmCallback(this), null, R.mipmap.home_marker);
    }
}
