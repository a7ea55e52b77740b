package com.obsatro.online.sdk.common.internal;

import com.dorlalor.navkid.R;

/**
 * Dimension resource ids read by the view helpers.
 */
final class Dimens {
    static final int horizontalSize = R.dimen.horizontal_size;
    static final int verticalSize = R.dimen.vertical_size;

    private Dimens() {
    }
}
