/*
 * Asks the user to confirm with a yes/no prompt that shows the home marker icon;
 * SetHomeConfirmCallback reads the location kept here once the answer arrives.
 */
package com.dorlalor.navkid.ui;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.TaskHost;

class SetHomeTask extends TaskHost {
    final GeoPoint location;
    final NavigationActivity activity;

    SetHomeTask(NavigationActivity owner, GeoPoint where) {
        activity = owner;
        location = where;
    }

    @Override
    public void run() {
        activity.showYesNo(activity.localize(Localizer.Key.SURE), new SetHomeConfirmCallback(this), null, R.mipmap.home_marker);
    }
}
